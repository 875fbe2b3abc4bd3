/*
 * Callback through which VideoAdapter reports the tapped video; VideoListActivity implements it to
 * start playback.
 */
package com.pc.android.video.activity;

import com.pc.android.video.bean.VideoData;

public interface VideoClickListener {

    public void onVideoClick(VideoData video);
}
