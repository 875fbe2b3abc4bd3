/*
 * One event object serves both HttpFuture hooks, because the future replaces the bean with the
 * body between onEncode and onHandle.
 */
package com.torbeno.android.agnetty.future.http;

import com.torbeno.android.agnetty.future.core.AgnettyEvent;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;

/**
 * In onEncode the data is the request bean (a BaseRequest, or null); in onHandle it is the
 * response body as a String.
 */
public class HttpEvent extends AgnettyEvent {

    public HttpEvent(AgnettyFuture future, Object data) {
        super(future, data);
    }
}
