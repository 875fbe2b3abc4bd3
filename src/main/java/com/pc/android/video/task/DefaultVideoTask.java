/*
 * Requests the pop-up URL, which takes no parameters, and turns the reply into VideoData with
 * VideoListParser.
 */
package com.pc.android.video.task;

import android.content.Context;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.task.Task;
import com.pc.android.video.url.ApiUrls;

/**
 * Fetches the video the server picks to pop up; the result is an ArrayList of VideoData (the
 * first is played, a second one is its backup).
 */
public class DefaultVideoTask extends Task {

    public DefaultVideoTask(Context context, RequestCallback callback) {
        super(context, callback);
    }

    @Override
    public Object call() throws Exception {
        // The list comes back empty when the reply has no data, so callers must check that a first
        // element exists.
        return VideoListParser.parse(parseReply(get(ApiUrls.getPopUrl())));
    }
}
