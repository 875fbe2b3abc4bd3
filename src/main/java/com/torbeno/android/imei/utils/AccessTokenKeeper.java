/*
 * Stores the token's four fields under fixed keys of one private preference file and builds a new
 * token from them on read. A read before any write gives empty strings and an expiry of 0; each
 * write replaces every field.
 */
package com.torbeno.android.imei.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in its own preference file, so a share can reuse the token of an
 * earlier sign-in instead of asking for authorisation again.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_token";

    private static final String KEY_UID           = "uid";
    private static final String KEY_ACCESS_TOKEN  = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_TIME  = "expires_time";

    /**
     * Saves the token, replacing the one kept before.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        // commit writes synchronously, so a read right after this call sees the new token.
        editor.commit();
    }

    /**
     * Never null: with nothing saved the token is empty and not session-valid.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        // Each field is read on its own, so a file holding only some keys yields defaults for the
        // others.
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }
}
