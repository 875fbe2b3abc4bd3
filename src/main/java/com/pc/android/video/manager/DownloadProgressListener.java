/*
 * Forwards download events for a VideoDownloadTask to its player view, reaching the task through
 * the VideoDownloadCallback that created this listener. Progress is stored on the task and shown.
 * An error opens the task's confirm dialog and reports the failure. Completion hides loading,
 * points the view at the file if it exists, and starts playback.
 */
package com.pc.android.video.manager;

import com.pc.android.core.download.DownloadListener;
import com.pc.android.core.log.ErrorReporter;
import com.pc.android.core.util.TimeUtil;

import java.io.File;

/**
 * 类DownloadProgressListener.java的实现描述：下载进度监控
 *
 */
class DownloadProgressListener implements DownloadListener {

    final VideoDownloadCallback callback;

    DownloadProgressListener(VideoDownloadCallback videoDownloadCallback) {
        callback = videoDownloadCallback;
    }

    @Override
    public void onStart() {
        callback.task.view.showLoading();
    }

    @Override
    public void onProgress(int progress) {
        callback.task.progress = progress;
        callback.task.view.setLoadingProgress(callback.task.progress);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(Exception ex) {
        callback.task.showConfirmDialog(20302003);
        // With no exception, the error code itself becomes the reported message.
        String message = ex == null ? String.valueOf(20302003) : ex.getMessage();
        ErrorReporter.report(callback.task.context, "down_video", "", message, callback.task.downloadUrl);
    }

    @Override
    public void onComplete(String url, File file, boolean isCompleted) {
        callback.task.view.hideLoading();

        // A completed download pins progress at 100; otherwise the task records the current time
        // in completeTime.
        if (isCompleted) {
            callback.task.progress = 100;
        } else {
            callback.task.completeTime = TimeUtil.now();
        }

        // If no file exists, playVideo still runs and the view keeps whatever source it had
        // before.
        if (file != null && file.exists()) {
            callback.task.view.setVideoPath(file.getAbsolutePath());
        }

        callback.task.playVideo();
    }
}
