/*
 * Lets a LocalFuture pick the LocalEvent overload of onHandle; the handler gets only the future
 * from it.
 */
package com.torbeno.android.agnetty.future.local;

import com.torbeno.android.agnetty.future.core.AgnettyEvent;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;

/**
 * The one event of a local future; it carries no data.
 */
public class LocalEvent extends AgnettyEvent {

    public LocalEvent(AgnettyFuture future) {
        super(future, null);
    }
}
