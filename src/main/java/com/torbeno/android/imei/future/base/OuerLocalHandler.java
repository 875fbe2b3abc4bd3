/*
 * Base of local handlers: it passes the context to AgnettyHandler and narrows onHandle to
 * LocalEvent, which a subclass settles through the event's future.
 */
package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.local.LocalEvent;

/**
 * Base of the app's local (no network) handlers; onHandle runs on the worker thread after the
 * future's delay.
 */
public abstract class OuerLocalHandler extends AgnettyHandler {

    public OuerLocalHandler(Context context) {
        super(context);
    }

    @Override
    public abstract void onHandle(LocalEvent evt) throws Exception;
}
