// Stand-in for the Weibo SDK's StatusesAPI (Weibo Open API, statuses/upload): posts a status with an
// optional picture. No network here: the post succeeds and the listener receives, on the main thread,
// the new status as the API's JSON (id, created_at, text, has_pic, user id).
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class StatusesAPI {
    private final Oauth2AccessToken mAccessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    /** lat and lon are the optional place of the status; this stand-in does not keep them. */
    public void upload(String content, Bitmap bitmap, String lat, String lon, final RequestListener listener) {
        final String response;
        try {
            response = new JSONObject()
                    .put("id", System.currentTimeMillis())
                    .put("created_at", new Date().toString())
                    .put("text", content)
                    .put("has_pic", bitmap != null)
                    .put("user", new JSONObject().put("id", mAccessToken.getUid()))
                    .toString();
        } catch (JSONException e) {
            throw new WeiboException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
