/*
 * Has the same shape as DownloadEvent: a status fixed at construction, plus data whose type
 * depends on that status. It declares no status constants, so callers pass the numbers themselves.
 */
package com.torbeno.android.agnetty.future.upload.multi;

import com.torbeno.android.agnetty.future.core.AgnettyEvent;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;

/**
 * One step of a multi-file upload. Status 1: started; 2: progress (data is the Integer percent);
 * 3: complete.
 */
public class MultiUploadEvent extends AgnettyEvent {
    private final int mStatus;

    public MultiUploadEvent(AgnettyFuture future, int status, Object data) {
        super(future, data);
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
