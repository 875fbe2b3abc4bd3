/*
 * Converts a product HTTP response from JSON into a ProductResp and resolves the event's future
 * with its data on code 200, or with an exception carrying the server msg otherwise.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.ProductResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetProductHandler extends OuerHttpHandler {
	
	public GetProductHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		ProductResp resp = mGson.fromJson(json, ProductResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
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
