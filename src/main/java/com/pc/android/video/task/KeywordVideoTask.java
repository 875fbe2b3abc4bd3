/*
 * Builds the filtered list URL from the page size and the excluded ids, then parses the reply with
 * VideoListParser.
 */
package com.pc.android.video.task;

import android.content.Context;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.task.Task;
import com.pc.android.video.url.ApiUrls;

/**
 * Fetches the next page of the video list: up to albumId videos not among the ids already shown
 * (keyword, e.g. "7-9"). The result is a List of VideoData.
 */
public class KeywordVideoTask extends Task {

    private int albumId;
    /**
     * Empty by default, so a task with no setKeyword call sends an empty exclusion.
     */
    private String keyword = "";

    public KeywordVideoTask(Context context, RequestCallback callback) {
        super(context, callback);
    }

    /**
     * The page size.
     */
    public KeywordVideoTask setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    /**
     * Both setters return this for chaining and must run before the task executes.
     */
    public KeywordVideoTask setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public Object call() throws Exception {
        return VideoListParser.parse(parseReply(get(ApiUrls.getFilteredListUrl(albumId, keyword))));
    }
}
