/*
 * Base of form-upload handlers: it gives subclasses a Gson instance and checks each reply body
 * with the shared static OuerHttpHandler.decode.
 */
package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.google.gson.Gson;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.upload.form.FormUploadEvent;

/**
 * Base of the app's form-upload handlers. The reply is parsed with mGson; a 401 reply ends the
 * future as in OuerHttpHandler.
 */
public abstract class OuerFormUploadHandler extends AgnettyHandler {

    protected Gson mGson = new Gson();

    public OuerFormUploadHandler(Context context) {
        super(context);
    }

    @Override
    public abstract void onHandle(FormUploadEvent evt) throws Exception;

    @Override
    public boolean onDecode(AgnettyFuture future, String body) {
        // Because it reuses the package-private decode, a 401 body ends the future exactly as for
        // plain HTTP handlers, and every other body is passed on.
        return OuerHttpHandler.decode(mContext, mGson, future, body);
    }
}
