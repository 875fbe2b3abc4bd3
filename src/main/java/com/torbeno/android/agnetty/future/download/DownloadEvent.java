/*
 * Tags each DownloadFuture step with a status, so a single onHandle overload can tell start,
 * progress and end apart.
 */
package com.torbeno.android.agnetty.future.download;

import com.torbeno.android.agnetty.future.core.AgnettyEvent;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;

/**
 * One step of a download. Status 1: started (no data); 2: progress (data is the Integer percent,
 * 0 to 100); 3: complete (data is the file path).
 */
public class DownloadEvent extends AgnettyEvent {
    public static final int STATUS_START = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_COMPLETE = 3;

    /**
     * Fixed at construction. DownloadFuture passes one of the STATUS_ constants, but the
     * constructor does not check the value.
     */
    private final int mStatus;

    public DownloadEvent(AgnettyFuture future, int status, Object data) {
        super(future, data);
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
