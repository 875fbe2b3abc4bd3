/*
 * Default multi-upload handler that forwards statuses 1, 2 and 3 to the future as start, progress
 * and completion, passing no result. Other statuses are ignored.
 */
package com.torbeno.android.imei.future.base.defaults;

import android.content.Context;

import com.torbeno.android.agnetty.future.upload.multi.MultiUploadEvent;
import com.torbeno.android.imei.future.base.OuerMultiUploadHandler;

public class OuerMultiUploadDefaultHandler extends OuerMultiUploadHandler {
    public OuerMultiUploadDefaultHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MultiUploadEvent event) throws Exception {
        // 1: start, 2: progress, 3: complete
        switch (event.getStatus()) {
            case 1:
                event.getFuture().commitStart(null);
                break;
            case 2:
                // Status 2 events must carry an Integer progress value, or the cast throws out of
                // onHandle.
                event.getFuture().commitProgress(null, (Integer) event.getData());
                break;
            case 3:
                event.getFuture().commitComplete(null);
                break;
        }
    }

    @Override
    public void onDispose() {
    }
}
