// Stand-in for the QQ SDK's Tencent: QQ sign-in and share to QQ. There is no QQ client here, so a
// sign-in always completes with a token made at that moment (90 days) for this device's QQ user, whose
// openId is made on the first sign-in and kept in the app's preferences; a share always succeeds.
// Listeners hear the answer (QQ's JSON, ret 0) on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {
    private static final String EXPIRES_IN = String.valueOf(90 * 24 * 3600);

    private final Context mContext;
    private final QQToken mToken;

    private Tencent(String appId, Context context) {
        mContext = context.getApplicationContext();
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /** Signs in with the given scope; the listener gets ret, openid, access_token and expires_in. */
    public int login(Activity activity, String scope, IUiListener listener) {
        mToken.setAccessToken(UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US), EXPIRES_IN);
        mToken.setOpenId(openId());
        try {
            answer(listener, new JSONObject()
                    .put("ret", 0)
                    .put("openid", mToken.getOpenId())
                    .put("access_token", mToken.getAccessToken())
                    .put("expires_in", EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    /**
     * The real SDK finishes a sign-in or share here from the QQ client's activity result. This
     * stand-in starts no activity (login and shareToQQ answer by themselves), so there is nothing to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Shares the page described by params (title, summary, targetUrl, imageUrl, appName). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            answer(listener, new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(final IUiListener listener, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    /** The openId of this device's QQ user for this app, made once. */
    private String openId() {
        SharedPreferences prefs = mContext.getSharedPreferences("tencent_sdk", Context.MODE_PRIVATE);
        String key = "openid_" + mToken.getAppId();
        String openId = prefs.getString(key, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            prefs.edit().putString(key, openId).apply();
        }
        return openId;
    }
}
