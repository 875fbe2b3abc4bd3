/*
 * Completes the event's future with a null result as soon as onHandle runs, so a listener sees
 * completion and no data.
 */
package com.torbeno.android.imei.future.base.defaults;

import android.content.Context;

import com.torbeno.android.agnetty.future.local.LocalEvent;
import com.torbeno.android.imei.future.base.OuerLocalHandler;

/**
 * Does no work: the future completes, with no result, once its delay is over.
 */
public class OuerLocalDefaultHandler extends OuerLocalHandler {
    public OuerLocalDefaultHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(LocalEvent evt) throws Exception {
        evt.getFuture().commitComplete(null);
    }
}
