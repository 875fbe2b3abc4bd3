package com.torbeno.android.imei.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.activity.LoginActivity;

public class CookieInValidReceiver extends BroadcastReceiver {

	/**
	 * Every broadcast received here opens the login screen unless it is already showing; the
	 * intent's contents are never read. Registered by OuerApplication, so the context is the
	 * application's, which needs a new task to start an activity.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 登陆信息过期
		// 页面跳转至登录页
		if (!OuerApplication.mIsLoginShow) {
			OuerApplication.mIsLoginShow = true;
			context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
