/*
 * Contract through which a Task reports its outcome, posted as either onSuccess or onFailure.
 */
package com.pc.android.core.callback;

/**
 * Result of a task chain, delivered on the main thread.
 */
public interface RequestCallback {

    void onSuccess(Object result);

    void onFailure(int code, Exception ex);
}
