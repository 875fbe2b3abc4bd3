/*
 * Adapts a request result for the public RequestVideoInfoListener. On success the result, a List
 * of VideoData, becomes VideoInfo entries through VideoManager.convertVideoInfos, which also
 * caches each VideoData for later playVideo calls. On failure the code is passed straight through.
 */
package com.pc.android.video.manager;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;
import com.pc.android.video.bean.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 类VideoInfoCallback.java的实现描述：视频请求回调
 */
class VideoInfoCallback implements RequestCallback {
    private final RequestVideoInfoListener listener;

    VideoInfoCallback(RequestVideoInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, Exception ex) {
        listener.onFailed(code);
    }

    @Override
    public void onSuccess(Object result) {
        List<VideoData> videoDatas = (List<VideoData>) result;
        ArrayList<VideoInfo> videoInfos = new ArrayList<VideoInfo>();
        VideoManager.convertVideoInfos(videoDatas, videoInfos);
        listener.onRequestSucceed(videoInfos);
    }
}
