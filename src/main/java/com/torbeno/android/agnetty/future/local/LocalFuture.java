/*
 * Calls the handler's onHandle(LocalEvent) on the worker thread, after the delay, and then commits
 * completion itself. It declares itself not a network future, so the listener's no-network hook
 * does not apply to it.
 */
package com.torbeno.android.agnetty.future.local;

import android.content.Context;

import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyFutureListener;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;

/**
 * Runs its handler off the main thread after the delay. A handler that commits nothing still
 * completes the future, with a null attach, so a bare delay reaches onComplete.
 */
public class LocalFuture extends AgnettyFuture {

    private LocalFuture(Context context) {
        super(context);
    }

    /**
     * False keeps a purely local run from depending on the device's network.
     */
    @Override
    protected boolean isNetFuture() {
        return false;
    }

    @Override
    protected void run(AgnettyHandler handler) throws Exception {
        handler.onHandle(new LocalEvent(this));
        // Reached only when onHandle returns normally. A throw goes to the handler's onException
        // instead, and so does not complete the future.
        commitComplete(null);
    }

    public static class Builder {
        private final LocalFuture mFuture;

        public Builder(Context context) {
            mFuture = new LocalFuture(context);
        }

        public Builder setHandler(Class<? extends AgnettyHandler> handler) {
            mFuture.mHandlerClass = handler;
            return this;
        }

        /** Milliseconds to wait before the handler runs. */
        public Builder setDelay(int delay) {
            mFuture.mDelay = delay;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.mListener = listener;
            return this;
        }

        public AgnettyFuture execute() {
            return mFuture.execute();
        }
    }
}
