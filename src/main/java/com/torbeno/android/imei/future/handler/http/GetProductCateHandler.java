/*
 * Reads the JSON string carried by the HttpEvent as a ProductCategoryResp and reports the outcome
 * on the event's future, completing with the category data on code 200 and failing otherwise.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.ProductCategoryResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetProductCateHandler extends OuerHttpHandler {
	
	public GetProductCateHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		ProductCategoryResp resp = mGson.fromJson(json, ProductCategoryResp.class);
		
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
