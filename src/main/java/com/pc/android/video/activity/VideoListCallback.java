/*
 * Receives the result of a video-list request and writes VideoListActivity's fields directly. A
 * failure ends paging. A success adds the videos to the adapter, advances pageIndex, appends their
 * ids to loadedIds, and ends paging when the page is short. Both paths hide the progress and
 * finish the pull-up load.
 */
package com.pc.android.video.activity;

import android.view.View;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.util.TextResources;
import com.pc.android.core.util.ToastUtil;
import com.pc.android.video.bean.VideoData;

import java.util.List;

class VideoListCallback
        implements RequestCallback {

    final VideoListActivity activity;

    VideoListCallback(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, Exception ex) {
        this.activity.reachedEnd = true;
        this.activity.layout.setProgressVisibility(View.GONE);
        this.activity.layout.onLoadComplete();
    }

    @Override
    public void onSuccess(Object result) {
        List<VideoData> videos = (List<VideoData>) result;

        this.activity.layout.setProgressVisibility(View.GONE);
        // A null list on the first page is an error. On later pages a null list falls through:
        // addVideos ignores it, and reachedEnd is set below.
        if ((videos == null) && (this.activity.pageIndex == 1)) {
            ToastUtil.showToast(this.activity,
                    TextResources.getLoadErrorText(this.activity));
            this.activity.layout.onLoadComplete();
            return;
        }

        this.activity.adapter.addVideos(videos);
        this.activity.pageIndex += 1;
        this.activity.layout.onLoadComplete();

        // Separates this page's ids from the ones already kept (their last "-" was dropped).
        if (activity.loadedIds.length() > 0) activity.loadedIds.append("-");
        if (videos != null) {
            for (VideoData video : videos) {
                this.activity.loadedIds
                        .append(String.valueOf(video.getId()))
                        .append("-");
            }
        }

        // Example: with 12-15 kept and a page of ids 40 and 41, the builder reads 12-15-40-41-,
        // and the trailing dash is trimmed here.
        if (activity.loadedIds.toString().endsWith("-")) {
            this.activity.loadedIds.deleteCharAt(this.activity.loadedIds
                    .length() - 1);
        }

        if ((videos == null) || (videos.size() < this.activity.pageSize)) {
            this.activity.reachedEnd = true;
        }

    }

}
