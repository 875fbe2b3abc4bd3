/*
 * An immutable carrier that receives all three values at once, and a listener reads the one that
 * matches its hook.
 */
package com.torbeno.android.agnetty.future.core;

/**
 * What a future hands its listener: the attach committed by the handler, the exception of a
 * failed future, or the progress (0 to 100) of a running one.
 */
public class AgnettyResult {
    private final Object mAttach;
    private final Exception mException;
    private final int mProgress;

    /**
     * Nothing is checked: a null attach, a null exception and any progress number are stored as
     * given.
     */
    public AgnettyResult(Object attach, Exception exception, int progress) {
        mAttach = attach;
        mException = exception;
        mProgress = progress;
    }

    public Object getAttach() {
        return mAttach;
    }

    public Exception getException() {
        return mException;
    }

    public int getProgress() {
        return mProgress;
    }
}
