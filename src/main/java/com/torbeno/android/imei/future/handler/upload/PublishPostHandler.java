/*
 * Parses the response to a post-publishing form upload as a BaseResp and, when parsing yields an
 * object, completes the upload future with it on code 200 or fails it with the server msg
 * otherwise.
 */
package com.torbeno.android.imei.future.handler.upload;

import android.content.Context;

import com.torbeno.android.agnetty.future.upload.form.FormUploadEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.BaseResp;
import com.torbeno.android.imei.future.base.OuerFormUploadHandler;

public class PublishPostHandler extends OuerFormUploadHandler {
	
	public PublishPostHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(FormUploadEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		BaseResp resp = mGson.fromJson(json, BaseResp.class);
		
		// 解析数据
		if ( null != resp ) {
			if ( 200 == resp.getCode() ) {
				evt.getFuture().commitComplete(resp);
			} else {
				if ( StringUtil.isNotBlank(resp.getMsg()) ) {
					evt.getFuture().commitException(null, new Exception(resp.getMsg()));
				} else {
					evt.getFuture().commitException(null, new Exception());
				}
			}
		} 
		
	}

}
