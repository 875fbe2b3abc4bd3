/*
 * Base type of download handlers: it only passes the context to AgnettyHandler and narrows
 * onHandle to DownloadEvent, so each subclass must handle every step it is sent.
 */
package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.download.DownloadEvent;

/**
 * Base of the app's download handlers; onHandle gets each step (start, progress, complete).
 */
public abstract class OuerDownloadHandler extends AgnettyHandler {

    public OuerDownloadHandler(Context context) {
        super(context);
    }

    @Override
    public abstract void onHandle(DownloadEvent evt) throws Exception;
}
