/*
 * Shows a loading dialog and requests the default video list. VideoLoadCallback then opens the
 * player or shows the retry dialog built here. Call loadAndPlay after construction: the callback
 * acts only while the dialog it checks is showing.
 */
package com.pc.android.video.manager;

import android.app.Dialog;
import android.content.Context;

import com.pc.android.core.config.AppConfig;
import com.pc.android.core.util.DialogUtil;
import com.pc.android.core.util.LoadingDialogUtil;
import com.pc.android.core.util.NetworkUtil;
import com.pc.android.core.util.TextResources;
import com.pc.android.video.request.VideoRequestFactory;
import com.pc.android.video.view.dialog.AlertDialogBuilder;

/**
 * 类VideoLoadTask.java的实现描述：视频加载任务
 *
 */
public class VideoLoadTask {
    Context context;
    boolean isTvMode = false;
    Dialog dialog;

    public VideoLoadTask(Context context, boolean isTvMode, Dialog loadingDialog) {
        this.context = context;
        this.isTvMode = AppConfig.getInstance(context).getDeviceType() == AppConfig.DEVICE_TV;
        // The dialog that LoadingDialogUtil.create returns is the one VideoLoadCallback checks and
        // dismisses.
        this.dialog = LoadingDialogUtil.create(context, loadingDialog);
    }

    /**
     * Uses the no-network text when disconnected and the load-failed text otherwise; the button
     * leads to RetryClickListener with the error code.
     */
    final void showRetryDialog(int errorCode) {
        String message;
        if (!NetworkUtil.isNetworkConnected(context)) {
            message = TextResources.getNoNetworkText(context);
        } else {
            message = TextResources.getLoadFailedText(context);
        }

        DialogUtil.showAlert(context, message, new AlertDialogBuilder(context).create(true), new RetryClickListener(this, errorCode));
    }

    /**
     * 加载视频并播放
     */
    public void loadAndPlay() {
        // Shown before the request, because VideoLoadCallback handles a result only while this
        // dialog is showing.
        dialog.show();
        VideoRequestFactory.buildDefaultVideoTask(context, new VideoLoadCallback(this)).execute();
    }

}
