// Stand-in for the Weibo SDK's SsoHandler: Weibo single sign-on. There is no Weibo client here, so an
// authorisation always completes: a token made at that moment (30 days) for this device's Weibo user,
// whose uid is made on the first sign-on and kept in the app's preferences. The listener hears it on
// the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
    private static final String EXPIRES_IN = String.valueOf(30 * 24 * 3600);

    private final Activity mActivity;
    private final WeiboAuth mWeiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        mActivity = activity;
        mWeiboAuth = weiboAuth;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", uid());
        values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
        values.putString("refresh_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", EXPIRES_IN);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * The real SDK finishes the sign-on here from the Weibo client's activity result. This stand-in
     * starts no activity (authorize answers by itself), so there is no result to take.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** The uid of this device's Weibo user for this app key, made once. */
    private String uid() {
        SharedPreferences prefs = mActivity.getSharedPreferences("weibo_sdk", Context.MODE_PRIVATE);
        String key = "uid_" + mWeiboAuth.getAppKey();
        String uid = prefs.getString(key, null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
            prefs.edit().putString(key, uid).apply();
        }
        return uid;
    }
}
