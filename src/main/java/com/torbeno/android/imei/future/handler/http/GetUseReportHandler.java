/*
 * Handles the use-report HTTP response by parsing it as a LessPostsResp, so the report arrives in
 * that response shape, then completes the future with its data on code 200 or fails it otherwise.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.LessPostsResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetUseReportHandler extends OuerHttpHandler {
	
	public GetUseReportHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		LessPostsResp resp = mGson.fromJson(json, LessPostsResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
			// The future completes with the LessPostsResp payload, not the response object.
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
