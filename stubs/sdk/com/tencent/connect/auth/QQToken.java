// Stand-in for the QQ SDK's QQToken: the QQ sign-in of this app (access token, openId, lifetime).
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
    private final String mAppId;
    private String mAccessToken;
    private String mOpenId;
    private long mExpireTimeInSecond;
    private long mExpireTime;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    /** expiresInSecond is the token's lifetime in seconds from now. */
    public void setAccessToken(String accessToken, String expiresInSecond) {
        mAccessToken = accessToken;
        mExpireTimeInSecond = Long.parseLong(expiresInSecond);
        mExpireTime = System.currentTimeMillis() + mExpireTimeInSecond * 1000L;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    /** The lifetime in seconds the token was given. */
    public long getExpireTimeInSecond() {
        return mExpireTimeInSecond;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId) && System.currentTimeMillis() < mExpireTime;
    }
}
