/*
 * Default download handler that relays each event's status straight to its future as start,
 * progress or completion, with no result object. Statuses other than the three handled constants
 * are ignored, and dispose has nothing to release.
 */
package com.torbeno.android.imei.future.base.defaults;

import android.content.Context;

import com.torbeno.android.agnetty.future.download.DownloadEvent;
import com.torbeno.android.imei.future.base.OuerDownloadHandler;

public class OuerDownloadDefaultHandler extends OuerDownloadHandler {
    public OuerDownloadDefaultHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(DownloadEvent event) throws Exception {
        // 1: start, 2: progress, 3: complete
        switch (event.getStatus()) {
            case DownloadEvent.STATUS_START:
                event.getFuture().commitStart(null);
                break;
            case DownloadEvent.STATUS_PROGRESS:
                // Event data must be an Integer progress value here; any other type fails the
                // cast, and the ClassCastException propagates out of onHandle.
                event.getFuture().commitProgress(null, (Integer) event.getData());
                break;
            case DownloadEvent.STATUS_COMPLETE:
                event.getFuture().commitComplete(null);
                break;
        }
    }

    @Override
    public void onDispose() {
    }
}
