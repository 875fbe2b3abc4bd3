/*
 * Parses a user-info response as a LoginResp and, on code 200, makes its user the app-wide
 * OuerApplication.mUser and saves it through the user DAO before completing the future with it;
 * other codes fail the future.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.LoginResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class GetUserInfoHandler extends OuerHttpHandler {
	
	public GetUserInfoHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		LoginResp resp = mGson.fromJson(json, LoginResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
			// mUser is assigned before addUser because the DAO call reads the user from that
			// static field.
			OuerApplication.mUser = resp.getData();
			OuerApplication.mDaoFactory.getUserDao().addUser(OuerApplication.mUser);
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
