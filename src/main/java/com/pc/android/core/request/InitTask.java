/*
 * A task whose call sends one GET to the init URL and checks the reply code. parseReply throws on
 * a non-zero code, which stops any chain this task heads; on success it yields null.
 */
package com.pc.android.core.request;

import android.content.Context;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.task.Task;
import com.pc.android.video.url.ApiUrls;

/**
 * Head of every chain: announces the app (its key goes in the request header) and user to the
 * server. The reply carries nothing but its code.
 */
class InitTask extends Task {

    InitTask(Context context, RequestCallback callback) {
        super(context, callback);
    }

    @Override
    public Object call() throws Exception {
        parseReply(get(ApiUrls.getInitUrl()));
        return null;
    }
}
