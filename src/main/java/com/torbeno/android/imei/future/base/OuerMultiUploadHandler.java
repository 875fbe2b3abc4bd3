/*
 * Base of multi-file upload handlers: it passes the context to AgnettyHandler and declares
 * onHandle for MultiUploadEvent. Unlike the form-upload base, it adds no reply decoding.
 */
package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.upload.multi.MultiUploadEvent;

/**
 * Base of the app's multi-file upload handlers; onHandle gets each step (start, progress, complete).
 */
public abstract class OuerMultiUploadHandler extends AgnettyHandler {

    public OuerMultiUploadHandler(Context context) {
        super(context);
    }

    public abstract void onHandle(MultiUploadEvent evt) throws Exception;
}
