/*
 * Sends one form-encoded request on the worker thread and passes the text response to the handler.
 * run wraps the bean in an HttpEvent and lets onEncode stop the request or change the data. It
 * then sends the bean's parameters through HttpHelper.request. Unless the future is cancelled, the
 * body goes to onDecode and then to onHandle, carried by the same event.
 */
package com.torbeno.android.agnetty.future.http;

import android.content.Context;

import com.torbeno.android.agnetty.base.bean.BaseRequest;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyFutureListener;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;

import java.util.Map;

/**
 * A GET or POST of a request bean's parameters. The handler sees the bean in onEncode and the
 * response body in onDecode, then onHandle.
 */
public class HttpFuture extends AgnettyFuture {
    /**
     * Fixed at construction. HttpHelper treats any method other than GET, in any letter case, as
     * one that carries a urlencoded body.
     */
    private final String mMethod;
    private String mUrl;
    private BaseRequest mData;
    private Map<String, String> mProperties;

    private HttpFuture(Context context, String method) {
        super(context);
        mMethod = method;
    }

    @Override
    protected void run(AgnettyHandler handler) throws Exception {
        HttpEvent evt = new HttpEvent(this, mData);
        if (!handler.onEncode(evt)) {
            return;
        }
        // Read back from the event rather than from mData, so that onEncode can swap the bean
        // through setData. Data that is not a BaseRequest sends no parameters.
        Map<String, String> params = evt.getData() instanceof BaseRequest
                ? ((BaseRequest) evt.getData()).getParams() : null;
        String body = HttpHelper.request(mMethod, mUrl, mProperties, params);
        // A cancel that happens while the request is in flight drops the body before onDecode. A
        // false from onDecode skips onHandle.
        if (isCancelled() || !handler.onDecode(this, body)) {
            return;
        }
        // The event now carries the body in place of the bean, which is the data onHandle expects.
        evt.setData(body);
        handler.onHandle(evt);
    }

    public static class Builder {
        private final HttpFuture mFuture;

        /**
         * @param method "GET" or "POST"
         */
        public Builder(Context context, String method) {
            mFuture = new HttpFuture(context, method);
        }

        public Builder setUrl(String url) {
            mFuture.mUrl = url;
            return this;
        }

        public Builder setHandler(Class<? extends AgnettyHandler> handler) {
            mFuture.mHandlerClass = handler;
            return this;
        }

        /** The request bean; null sends no parameters. */
        public Builder setData(BaseRequest data) {
            mFuture.mData = data;
            return this;
        }

        /** Milliseconds to wait on the worker thread before sending. */
        public Builder setDelay(int delay) {
            mFuture.mDelay = delay;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.mListener = listener;
            return this;
        }

        /** The request headers. */
        public Builder setProperties(Map<String, String> properties) {
            mFuture.mProperties = properties;
            return this;
        }

        public AgnettyFuture execute() {
            return mFuture.execute();
        }
    }
}
