/*
 * Turns a system-messages HTTP response into a MessageResp and settles the event's future: with
 * the message data on code 200, and with an exception built from msg on any other code.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.MessageResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class SysMsgsHandler extends OuerHttpHandler {
	
	public SysMsgsHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		MessageResp resp = mGson.fromJson(json, MessageResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
			evt.getFuture().commitComplete(resp.getData());
		} else {
			if ( StringUtil.isNotBlank(resp.getMsg()) ) {
				// For example, code 500 with msg "busy" commits Exception("busy") to the future.
				evt.getFuture().commitException(null, new Exception(resp.getMsg()));
			} else {
				evt.getFuture().commitException(null, new Exception());
			}
		}
		
	}
	
}
