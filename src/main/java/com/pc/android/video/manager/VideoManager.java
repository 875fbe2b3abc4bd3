/*
 * Public entry for listing and playing videos. requestVideoInfo fetches a list, and
 * VideoInfoCallback converts it through convertVideoInfos, which caches each VideoData by id in
 * videoDataMap. playVideo reads that cache, so it works only for ids from an earlier request that
 * have not been removed since. It then opens VideoPlayActivity with a one-item list.
 */
package com.pc.android.video.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pc.android.core.util.NetworkUtil;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;
import com.pc.android.video.api.VideoPlayListener;
import com.pc.android.video.bean.VideoData;
import com.pc.android.video.request.VideoRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类VideoManager.java的实现描述：视频管理类
 */
public class VideoManager {

    /**
     * Static cache shared by the whole process; a later entry with the same id replaces the
     * earlier one.
     */
    public static Map<Integer, VideoData> videoDataMap = new HashMap<Integer, VideoData>();

    public static void clearCache() {
        videoDataMap.clear();
    }

    public static void removeVideo(int videoId) {
        videoDataMap.remove(videoId);
    }

    /**
     * 请求视频列表接口
     *
     * @param context  上下文
     * @param count    需要缓存的视频数量
     * @param listener 监听器
     */
    public static void requestVideoInfo(Context context, int count, RequestVideoInfoListener listener) {
        // Fails with the no-network code before any request is sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            listener.onFailed(1002001);
            return;
        }

        // A count of zero or less is raised to 1, so 0 or -5 asks for one video while 3 stays 3.
        int cacheCount = count <= 0 ? 1 : count;
        VideoRequestFactory.buildVideoTask(context, cacheCount, new VideoInfoCallback(listener)).execute();
    }

    /**
     * 播放视频接口
     *
     * @param context  上下文
     * @param videoId  视频ID
     * @param listener 监听器
     */
    public static void playVideo(Context context, int videoId, VideoPlayListener listener) {
        // An unknown or removed id fails before the network is checked.
        VideoData videoData = videoDataMap.get(videoId);
        if (videoData == null) {
            if (listener != null) {
                listener.onFailed(20302005);
            }
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onFailed(1002001);
            }
            return;
        }

        // Wrapped in a one-element ArrayList because the extra is stored as a Parcelable list.
        ArrayList<VideoData> videoDatas = new ArrayList<VideoData>();
        videoDatas.add(videoData);

        Intent intent = new Intent();
        intent.setClass(context, VideoPlayActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("isTV", false);
        // TV mode is always off for plays started here.
        b.putInt("log_type", 3);
        b.putParcelableArrayList("videoInfos", videoDatas);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Appends to the caller's list and fills the cache in input order; an empty input changes
     * neither.
     */
    static void convertVideoInfos(List<VideoData> videoDatas, List<VideoInfo> videoInfos) {
        for (VideoData videoData : videoDatas) {
            VideoInfo info = new VideoInfo(videoData.getId(), videoData.getTitle(), videoData.getDescription(), videoData.getDuration());
            videoInfos.add(info);

            videoDataMap.put(videoData.getId(), videoData);
        }
    }
}
