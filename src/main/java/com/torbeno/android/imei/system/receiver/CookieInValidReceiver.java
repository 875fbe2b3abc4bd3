package com.torbeno.android.imei.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbeno.android.imei.system.global.OuerDispatcher;

public class CookieInValidReceiver extends BroadcastReceiver {

	/**
	 * Every broadcast received here opens the login screen; the intent's contents are never read.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 登陆信息过期
		// 页面跳转至登录页
		OuerDispatcher.goLoginActivity(context);
	}
}
