/*
 * Turns the raw JSON text of a my-posts HTTP response into a MyPostResp and settles the request's
 * future from it: code 200 completes it with the payload, and any other code fails it.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.MyPostResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetMyPostsHandler extends OuerHttpHandler {
	
	public GetMyPostsHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		MyPostResp resp = mGson.fromJson(json, MyPostResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
			// Only the payload from getData is handed on, not the wrapper that holds code and msg.
			evt.getFuture().commitComplete(resp.getData());
		} else {
			if ( StringUtil.isNotBlank(resp.getMsg()) ) {
				evt.getFuture().commitException(null, new Exception(resp.getMsg()));
			} else {
				evt.getFuture().commitException(null, new Exception());
			}
		}
		
	}
	
}
