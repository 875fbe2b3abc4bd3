/*
 * Handles the button on the download-failure dialog. It dismisses the dialog and passes the stored
 * error code to the registered play listener, if there is one. It then ends the task with
 * onPlayFinished(false, null), which unregisters the ready callback, uploads pending records and
 * reports the play as uncompleted.
 */
package com.pc.android.video.manager;

import android.content.DialogInterface;

import com.pc.android.video.api.PingcooVideo;

/**
 * 类ErrorDialogClickListener.java的实现描述：下载失败点击事件
 *
 */
class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final VideoDownloadTask task;
    private final int errorCode;

    ErrorDialogClickListener(VideoDownloadTask videoDownloadTask, int errorCode) {
        task = videoDownloadTask;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (PingcooVideo.getInstance().getVideoPlayListener() != null) {
            PingcooVideo.getInstance().getVideoPlayListener().onFailed(errorCode);
        }

        task.onPlayFinished(false, null);
    }
}
