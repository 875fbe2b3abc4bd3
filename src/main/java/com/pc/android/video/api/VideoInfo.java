/*
 * Carries a fetched video's id and metadata to the app. The thumbnail is not stored; it is looked
 * up by id in VideoManager's shared map.
 */
package com.pc.android.video.api;

import com.pc.android.video.bean.VideoData;
import com.pc.android.video.manager.VideoManager;

/**
 * What the app learns about a fetched video.
 */
public class VideoInfo {

    private final int videoId;
    private final String title;
    private final String description;
    private final int duration;

    public VideoInfo(int videoId, String title, String description, int duration) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.duration = duration;
    }

    public int getVideoId() {
        return videoId;
    }

    /**
     * The image URL of the cached video with this id (VideoManager fills the cache before the
     * listener runs), or null once the cache has been cleared.
     */
    public String getVideoThumbUrl() {
        // The map is read on every call, so the result follows the current cache contents rather
        // than the moment this object was built.
        VideoData data = VideoManager.videoDataMap.get(videoId);
        return data == null ? null : data.getImageUrl();
    }
}
