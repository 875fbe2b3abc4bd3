/*
 * Completes a VideoLoadTask request, but both outcomes act only while the task's loading dialog is
 * still showing, so a late result is ignored. Failure replaces the loading dialog with the retry
 * dialog. Success either reports failure to the play listener, when playback is off for the
 * current network, or opens VideoPlayActivity with the result list.
 */
package com.pc.android.video.manager;

import android.content.Intent;
import android.os.Bundle;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.cache.StatsCache;

import java.util.ArrayList;

/**
 * 类VideoLoadCallback.java的实现描述：视频加载回调
 *
 */
class VideoLoadCallback implements RequestCallback {

    final VideoLoadTask owner;

    VideoLoadCallback(VideoLoadTask videoLoadTask) {
        owner = videoLoadTask;
    }

    @Override
    public void onFailure(int code, Exception ex) {
        if (owner.dialog.isShowing()) {
            // 隐藏等待活动
            owner.dialog.dismiss();
            owner.showRetryDialog(code);
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (owner.dialog.isShowing()) {
            // 隐藏等待活动
            owner.dialog.dismiss();

            // 判断是否启动播放视频（包括开关）
            if (!owner.isTvMode && StatsCache.isEnabledFor(owner.context) == false) {
                if (PingcooVideo.getInstance().getVideoPlayListener() != null) {
                    PingcooVideo.getInstance().getVideoPlayListener().onFailed(20302002);
                }
                return;
            }

            // Same extra keys as VideoManager.playVideo, which sends log type 3 where this sends
            // 2.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isTV", owner.isTvMode);
            bundle.putInt("log_type", 2);
            // result must be an ArrayList of Parcelable items for the activity to read.
            bundle.putParcelableArrayList("videoInfos", (ArrayList) result);
            Intent intent = new Intent(owner.context, VideoPlayActivity.class);
            intent.putExtras(bundle);
            owner.context.startActivity(intent);
        }
    }
}
