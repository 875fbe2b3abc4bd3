package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.google.gson.Gson;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.core.event.ExceptionEvent;
import com.torbeno.android.agnetty.future.upload.form.FormUploadEvent;

/**
 * Base of the app's form-upload handlers. The reply is parsed with mGson, which treats code 401 as
 * OuerHttpHandler does.
 */
public abstract class OuerFormUploadHandler extends AgnettyHandler {

    protected Gson mGson;

    public OuerFormUploadHandler(Context context) {
        super(context);
        mGson = OuerHttpHandler.createGson(context);
    }

    @Override
    public abstract void onHandle(FormUploadEvent evt) throws Exception;

    @Override
    public void onException(ExceptionEvent evt) {
        OuerHttpHandler.commitCookieInvalid(evt);
    }
}
