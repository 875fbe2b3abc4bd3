/*
 * Base of HTTP handlers: onDecode hands each reply body to decode, which parses only the BaseResp
 * envelope to read its code. A body that is not JSON, is empty, or carries another code returns
 * true and is left for the subclass to parse. A 401 body becomes a broadcast plus an exception on
 * the future, and false is returned.
 */
package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.imei.data.bean.resp.BaseResp;
import com.torbeno.android.imei.system.global.OuerDispatcher;

/**
 * Base of the app's HTTP handlers. Subclasses parse the reply with mGson. A reply whose code is 401
 * (session invalid or not logged in) never reaches them: it sends the cookie-invalid broadcast, and
 * the future ends with an OuerException(msg, 401).
 */
public abstract class OuerHttpHandler extends AgnettyHandler {

    /**
     * This is the one envelope code decode acts on; every other code, errors included, is left to
     * the subclass.
     */
    public static final int CODE_COOKIE_INVALID = 401;

    protected Gson          mGson = new Gson();

    public OuerHttpHandler(Context context) {
        super(context);
    }

    @Override
    public abstract void onHandle(HttpEvent evt) throws Exception;

    @Override
    public boolean onDecode(AgnettyFuture future, String body) {
        return decode(mContext, mGson, future, body);
    }

    /**
     * Ends the future on a 401 reply; true for any other reply, which the handler parses itself.
     */
    static boolean decode(Context context, Gson gson, AgnettyFuture future, String body) {
        BaseResp<?> resp;
        try {
            resp = gson.fromJson(body, BaseResp.class);
        } catch (JsonParseException e) {
            return true;
        }
        // Gson gives null for an empty body, which also passes on.
        if (resp == null || resp.getCode() != CODE_COOKIE_INVALID) {
            return true;
        }
        OuerDispatcher.sendCookieInValidBroadcast(context);
        future.commitException(null, new OuerException(resp.getMsg(), CODE_COOKIE_INVALID));
        return false;
    }
}
