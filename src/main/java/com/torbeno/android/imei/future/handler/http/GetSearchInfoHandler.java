/*
 * Decodes search-info JSON from the HttpEvent into a SearchInfoResp, and the status code picks the
 * path: 200 commits getData as the result and any other code commits an exception.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.SearchInfoResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetSearchInfoHandler extends OuerHttpHandler {
	
	public GetSearchInfoHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		SearchInfoResp resp = mGson.fromJson(json, SearchInfoResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
			evt.getFuture().commitComplete(resp.getData());
		} else {
			// A msg that passes isNotBlank becomes the exception text; otherwise a plain Exception
			// with no message is committed.
			if ( StringUtil.isNotBlank(resp.getMsg()) ) {
				evt.getFuture().commitException(null, new Exception(resp.getMsg()));
			} else {
				evt.getFuture().commitException(null, new Exception());
			}
		}
		
	}
	
}
