/*
 * On code 200 a LoginResp's user becomes OuerApplication.mUser, its id goes to preferences, the
 * user is saved via the DAO, and a login broadcast is sent before the future completes; other
 * codes fail the future.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.LoginResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

public class LoginHandler extends OuerHttpHandler {
	
	public LoginHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(HttpEvent evt) throws Exception {
		
		// 解析响应
		String json = (String)evt.getData();
		LoginResp resp = mGson.fromJson(json, LoginResp.class);
		
		// 解析数据
		if ( 200 == resp.getCode() ) {
			OuerApplication.mUser = resp.getData();
			OuerApplication.mPreferences.setUserId(OuerApplication.mUser.getUserId());
			OuerApplication.mDaoFactory.getUserDao().addUser(OuerApplication.mUser);
			// Broadcasting after mUser, the preference id and the DAO row are set lets receivers
			// read the new login.
			OuerDispatcher.sendLoginBroadcast(mContext);
			// The future completes with null, so the user is reached through
			// OuerApplication.mUser.
			evt.getFuture().commitComplete(null);
		} else {
			if ( StringUtil.isNotBlank(resp.getMsg()) ) {
				evt.getFuture().commitException(null, new Exception(resp.getMsg()));
			} else {
				evt.getFuture().commitException(null, new Exception());
			}
		}
		
	}
	
}
