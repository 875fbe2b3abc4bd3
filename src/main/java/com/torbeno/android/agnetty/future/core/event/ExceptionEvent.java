/*
 * Wraps the thrown exception as the event's data. getException only casts getData back, and the
 * cast always holds because the constructor accepts nothing but an Exception.
 */
package com.torbeno.android.agnetty.future.core.event;

import com.torbeno.android.agnetty.future.core.AgnettyEvent;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;

/**
 * Passed to AgnettyHandler.onException when a future's work throws. getData() is the exception
 * too.
 */
public class ExceptionEvent extends AgnettyEvent {

    public ExceptionEvent(AgnettyFuture future, Exception exception) {
        super(future, exception);
    }

    public Exception getException() {
        return (Exception) getData();
    }
}
