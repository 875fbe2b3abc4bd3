/*
 * Parses a post-detail HTTP response body into a PostResp and settles the request future: code 200
 * completes it with getData, and anything else commits an exception.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.PostResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetPostHandler extends OuerHttpHandler {
	
	public GetPostHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		PostResp resp = mGson.fromJson(json, PostResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
			evt.getFuture().commitComplete(resp.getData());
		} else {
			if ( StringUtil.isNotBlank(resp.getMsg()) ) {
				// For example, code 404 with msg "not found" fails the future with Exception("not
				// found"), while a blank msg falls to the message-less Exception below.
				evt.getFuture().commitException(null, new Exception(resp.getMsg()));
			} else {
				evt.getFuture().commitException(null, new Exception());
			}
		}
		
	}
	
}
