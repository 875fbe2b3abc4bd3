/*
 * Generic HTTP handler that parses any response only as a BaseResp and completes the future with
 * that whole object on code 200, or fails it with the server msg otherwise.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.BaseResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class ImeiDefaultHttpHandler extends OuerHttpHandler {

	public ImeiDefaultHttpHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(HttpEvent evt) throws Exception {

		// 解析响应
		String json = (String) evt.getData();
		BaseResp resp = mGson.fromJson(json, BaseResp.class);

		// 解析数据
		if (null != resp) {
			if (200 == resp.getCode()) {
				// The result is the BaseResp itself rather than a payload taken from it.
				evt.getFuture().commitComplete(resp);
			} else {
				if (StringUtil.isNotBlank(resp.getMsg())) {
					evt.getFuture().commitException(null, new Exception(resp.getMsg()));
				} else {
					evt.getFuture().commitException(null, new Exception());
				}
			}
		} 

	}

}
