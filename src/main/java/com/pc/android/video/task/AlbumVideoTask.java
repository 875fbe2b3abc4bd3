/*
 * Requests the video list URL for a given count and turns the reply into VideoData with
 * VideoListParser.
 */
package com.pc.android.video.task;

import android.content.Context;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.task.Task;
import com.pc.android.video.url.ApiUrls;

/**
 * Fetches a number of videos for the app's ad slots; the result is a List of VideoData.
 */
public class AlbumVideoTask extends Task {

    /**
     * Zero unless setAlbumId is called before the task runs, since call reads it only when the
     * task executes.
     */
    private int albumId;

    public AlbumVideoTask(Context context, RequestCallback callback) {
        super(context, callback);
    }

    /**
     * The count of videos to fetch.
     */
    public AlbumVideoTask setAlbumId(int albumId) {
        // Returns this so configuration can be chained onto the constructor.
        this.albumId = albumId;
        return this;
    }

    @Override
    public Object call() throws Exception {
        return VideoListParser.parse(parseReply(get(ApiUrls.getListUrl(albumId))));
    }
}
