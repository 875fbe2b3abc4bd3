/*
 * Shows a paged grid of videos and opens the player for the one tapped. onCreate builds the
 * MainLayout, sets the column count, reads the page size, wires the adapter and asks for the first
 * page. Each pull-up asks for another page until reachedEnd is set. Requests carry the ids loaded
 * so far, and VideoListCallback adds the results, advances pageIndex and extends loadedIds. The
 * player's result updates the adapter's play counts, which can drop a video from the grid.
 */
package com.pc.android.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.pc.android.core.util.NetworkUtil;
import com.pc.android.core.util.TextResources;
import com.pc.android.core.util.ToastUtil;
import com.pc.android.video.bean.VideoData;
import com.pc.android.video.cache.StatsCache;
import com.pc.android.video.request.VideoRequestFactory;
import com.pc.android.video.view.moible.MainLayout;
import com.pc.android.video.view.pull.OnLoadMoreListener;
import com.pc.android.video.view.pull.PullToRefreshView;

import java.util.ArrayList;

public class VideoListActivity extends Activity
        implements VideoClickListener, OnLoadMoreListener {

    /**
     * Videos asked for per request. The page_size intent extra can override it, and a page shorter
     * than this ends paging.
     */
    int pageSize = 10;
    /**
     * Starts at 1 and VideoListCallback raises it after each successful load; that callback uses
     * it to tell the first page apart.
     */
    int pageIndex = 1;

    /**
     * Set by VideoListCallback on failure or on a short page. After that, onLoadMore stops
     * requesting.
     */
    boolean reachedEnd = false;
    /**
     * Dash-joined ids of every video loaded so far, for example 12-15-40, sent with each request.
     */
    StringBuffer loadedIds = new StringBuffer();

    MainLayout layout;
    VideoAdapter adapter;

    private void readPageSize() {
        this.pageSize = getIntent().getIntExtra("page_size", this.pageSize);
    }

    private void initAdapter() {
        this.adapter = new VideoAdapter(this, this.layout.getGridView());
        this.adapter.setListener(this);
        this.layout.setAdapter(this.adapter);
    }

    private void loadVideos() {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
        // When offline, the progress is hidden, a pull-up's loading ends and the request is
        // skipped, so pageIndex stays unchanged.
        if (!networkAvailable) {
            this.layout.setProgressVisibility(View.GONE);
            this.layout.onLoadComplete();
            ToastUtil.showErrorToast(this,
                    TextResources.getNoNetworkText(this));
            return;
        }
        // The callback holds this activity and writes its fields when the response arrives.
        VideoRequestFactory.buildKeywordVideoTask(this,
                this.pageSize, this.loadedIds.toString(),
                new VideoListCallback(this)).send();
    }

    private void updateColumns() {
        // Landscape gets 3 columns and portrait 2; any other orientation keeps
        // the current count.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.layout.setNumColumns(3);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.layout.setNumColumns(2);
        }
    }

    @Override
    public void onVideoClick(VideoData video) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!networkAvailable) {
            ToastUtil.showToast(this,
                    TextResources.getNoNetworkText(this));
            return;
        }

        boolean playAllowed = StatsCache.isEnabledFor(this);
        if (!playAllowed) {
            ToastUtil.showToast(this,
                    TextResources.getPlayDisabledText(this));
            return;
        }

        ArrayList<VideoData> videos = new ArrayList<VideoData>();
        videos.add(video);
        Intent intent = new Intent();
        intent.setClass(this, VideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTV", false);
        bundle.putInt("log_type", 1);
        bundle.putParcelable("info", video);
        bundle.putParcelableArrayList("videoInfos", videos);
        intent.putExtras(bundle);

        startActivityForResult(intent, 1);
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshView) {
        if (this.reachedEnd) {
            this.layout.onLoadComplete();
            ToastUtil.showToast(this,
                    TextResources.getNoMoreText(this));
            return;
        }
        loadVideos();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player must return RESULT_OK and data for the play count to update.
        if ((requestCode == 1) && (resultCode == RESULT_OK) && (data != null)) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            int videoId = data.getIntExtra("videoId", 0);
            this.adapter.updatePlayCount(isRefresh, videoId);
        }
    }

    /**
     * Called instead of recreating the activity only when the activity declares that it handles
     * the change; the grid then picks its column count again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumns();
    }

    /**
     * The layout must exist before updateColumns and initAdapter use it. readPageSize runs before
     * loadVideos so the first request uses the intent's page size.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layout = new MainLayout(this);
        setContentView(this.layout);
        this.layout.setOnLoadMoreListener(this);
        updateColumns();
        readPageSize();
        initAdapter();
        loadVideos();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops pending thumbnail loads once the activity is going away.
        this.adapter.cancelLoads();
    }

}
