/*
 * Starts the download once PingCooService reports it is ready: onReady hands the task's URL to
 * DownloadManager with a DownloadProgressListener that reaches the task through this object.
 */
package com.pc.android.video.manager;

import com.pc.android.core.download.DownloadManager;
import com.pc.android.core.download.ReadyCallback;

/**
 * 类VideoDownloadCallback.java的实现描述：下载接口回调
 *
 */
class VideoDownloadCallback implements ReadyCallback {

    final VideoDownloadTask task;

    VideoDownloadCallback(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void onReady() {
        DownloadManager.getInstance().download(task.downloadUrl, new DownloadProgressListener(this));
    }
}
