/*
 * Handles the button on the load-failure dialog built by VideoLoadTask.showRetryDialog. It
 * dismisses the dialog and passes the stored error code to the registered play listener, if there
 * is one. It does not start another load.
 */
package com.pc.android.video.manager;

import android.content.DialogInterface;

import com.pc.android.video.api.PingcooVideo;

/**
 * 类RetryClickListener.java的实现描述：加载失败点击事件
 *
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final VideoLoadTask owner;
    private final int errorCode;

    RetryClickListener(VideoLoadTask videoLoadTask, int errorCode) {
        owner = videoLoadTask;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (PingcooVideo.getInstance().getVideoPlayListener() != null) {
            PingcooVideo.getInstance().getVideoPlayListener().onFailed(errorCode);
        }
    }
}
