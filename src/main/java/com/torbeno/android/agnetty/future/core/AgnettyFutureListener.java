/*
 * Receives the outcome of a future through hooks that each take an AgnettyResult holding the
 * attach, the exception or the progress. Every hook is an empty default, so a subclass overrides
 * only the steps it cares about.
 */
package com.torbeno.android.agnetty.future.core;

import android.content.Context;

/**
 * Hooks of a future, all called on the main thread. Override the ones you need.
 */
public class AgnettyFutureListener {
    /**
     * Set only by the Context constructor; it stays null when the no-argument constructor is used.
     */
    protected Context mContext;

    public AgnettyFutureListener() {
    }

    public AgnettyFutureListener(Context context) {
        mContext = context;
    }

    public void onStart(AgnettyResult result) {
    }

    public void onProgress(AgnettyResult result) {
    }

    public void onComplete(AgnettyResult result) {
    }

    public void onException(AgnettyResult result) {
    }

    /**
     * Called instead of running a network future when the device has no network.
     */
    public void onNetUnavaiable(AgnettyResult result) {
    }
}
