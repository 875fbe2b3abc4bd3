/*
 * Passes the context to AgnettyHandler and declares onHandle for MainEvent, which each main-thread
 * subclass implements.
 */
package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.main.MainEvent;

/**
 * Base of the app's main-thread handlers.
 */
public abstract class OuerMainHandler extends AgnettyHandler {

    public OuerMainHandler(Context context) {
        super(context);
    }

    public abstract void onHandle(MainEvent evt) throws Exception;
}
