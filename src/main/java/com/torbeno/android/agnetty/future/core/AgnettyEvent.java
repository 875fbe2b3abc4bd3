/*
 * Mutable carrier passed to handlers. The future is fixed when the event is built, while setData
 * can replace the data from step to step.
 */
package com.torbeno.android.agnetty.future.core;

/**
 * What a future passes to its handler: the future itself (to commit results to) and the data of
 * the current step.
 */
public class AgnettyEvent {
    private final AgnettyFuture mFuture;
    private Object mData;

    public AgnettyEvent(AgnettyFuture future, Object data) {
        mFuture = future;
        mData = data;
    }

    public AgnettyFuture getFuture() {
        return mFuture;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
