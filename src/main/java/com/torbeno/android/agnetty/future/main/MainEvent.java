/*
 * A plain AgnettyEvent subtype whose constructor passes the future and the data straight through.
 * It keeps no state of its own.
 */
package com.torbeno.android.agnetty.future.main;

import com.torbeno.android.agnetty.future.core.AgnettyEvent;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;

/**
 * The event of a main-thread future: the future and the data it was given.
 */
public class MainEvent extends AgnettyEvent {

    public MainEvent(AgnettyFuture future, Object data) {
        super(future, data);
    }
}
