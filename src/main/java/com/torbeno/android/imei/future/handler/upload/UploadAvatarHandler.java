/*
 * Handles the avatar upload response. It parses an UploadAvatarResp and, on code 200 with data
 * present, writes the returned avatar address into OuerApplication.mUser and saves that user via
 * the DAO, then completes the future with the data; other codes fail it.
 */
package com.torbeno.android.imei.future.handler.upload;

import android.content.Context;

import com.torbeno.android.agnetty.future.upload.form.FormUploadEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.UploadAvatarResp;
import com.torbeno.android.imei.future.base.OuerFormUploadHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class UploadAvatarHandler extends OuerFormUploadHandler {
	
	public UploadAvatarHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(FormUploadEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		UploadAvatarResp resp = mGson.fromJson(json, UploadAvatarResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
			// The cached user is updated only when data is present; with code 200 and null data,
			// the future still completes, with null.
			if ( null != resp.getData() ) {
				OuerApplication.mUser.setUserAvaterImg(resp.getData().getAvatarUlr());
				OuerApplication.mDaoFactory.getUserDao().addUser(OuerApplication.mUser);
			}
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
