/*
 * Default HTTP handler with an empty onHandle, so events passed to it commit nothing to their
 * future.
 */
package com.torbeno.android.imei.future.base.defaults;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class OuerHttpDefaultHandler extends OuerHttpHandler {
    public OuerHttpDefaultHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
    }
}
