/*
 * Default main-task handler whose onHandle and onDispose are both empty, so it neither commits
 * anything to the future nor releases anything.
 */
package com.torbeno.android.imei.future.base.defaults;

import android.content.Context;

import com.torbeno.android.agnetty.future.main.MainEvent;
import com.torbeno.android.imei.future.base.OuerMainHandler;

public class OuerMainDefaultHandler extends OuerMainHandler {
    public OuerMainDefaultHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MainEvent event) throws Exception {
    }

    @Override
    public void onDispose() {
    }
}
