/*
 * Downloads an update package while showing a progress bar and percentage text, and installs it
 * once the file's MD5 matches the expected value. When the dialog starts, it names the file by the
 * MD5 of the download URL, starts the download, and mirrors each progress callback into both
 * views. Every ending (complete, no network, or exception) cancels the dialog. Cancelling stops
 * the download and, for a forced update, also finishes the owning activity.
 */
package com.torbeno.android.imei.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.FileUtil;
import com.torbeno.android.agnetty.utils.MD5Util;
import com.torbeno.android.agnetty.utils.PackageUtil;
import com.torbeno.android.agnetty.utils.StorageUtil;
import com.torbeno.android.imei.data.bean.base.UpdateInfo;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.base.BaseDialog;
import com.torbeno.android.imei.utils.OuerUtil;

public class AppDownloadDialog extends BaseDialog {
    /**
     * mInfo supplies the URL, the expected MD5 and the force flag. mActivity is used for strings,
     * toasts, storage paths and finishing.
     */
    private UpdateInfo mInfo;
    private Activity mActivity;

    private TextView mTvProgress;
    private ProgressBar mPbProgress;

    public AppDownloadDialog(Activity activity, UpdateInfo info) {
        super(activity);
        this.mActivity = activity;
        this.mInfo = info;
    }

    public AppDownloadDialog(Activity activity, UpdateInfo info, int theme) {
        super(activity, theme);
        this.mActivity = activity;
        this.mInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(R.string.common_download_title);
        // The single button only cancels. The cancel listener registered in onStart does the
        // actual cleanup.
        showSingle(R.string.common_cancel);
        setOnSingleListener(new OnSingleListener() {
            @Override
            public void onSingle() {
                cancel();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_app_download);
    }

    @Override
    protected void initViews() {
        mTvProgress = (TextView) findViewById(R.id.app_download_id_progress);
        mPbProgress = (ProgressBar) findViewById(R.id.app_download_id_progressbar);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Naming the file after the URL's MD5 gives the same name for the same URL.
        // AppUpdateDialog rebuilds this name to find an earlier download.
        String fileName = MD5Util.getStringMD5(mInfo.getUrl()) + ".apk";
        final String filePath = StorageUtil.createFilePath(mActivity, fileName);

        // Kept final so the cancel listener below can stop this exact download.
        final AgnettyFuture future = OuerApplication.mOuerFuture.appDownload(mInfo.getUrl(), filePath,
                new OuerFutureListener(mActivity) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        mPbProgress.setProgress(0);
                        // The progress bar and the text both start at 0 before any progress
                        // arrives.
                        mTvProgress.setText(mActivity.getString(R.string.common_download_progress, 0));
                    }

                    @Override
                    public void onProgress(AgnettyResult result) {
                        super.onProgress(result);
                        // The same value goes to the bar and to the format string. For example, 42
                        // sets the bar to 42 and formats common_download_progress with 42.
                        int progress = result.getProgress();
                        mPbProgress.setProgress(progress);
                        mTvProgress.setText(mActivity.getString(R.string.common_download_progress, progress));
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        String md5 = MD5Util.getFileMD5(filePath);
                        // On a mismatch the file is deleted, so the existence-and-MD5 check in
                        // AppUpdateDialog cannot later pick up a bad file under this name.
                        if (md5.equals(mInfo.getMd5())) {
                            PackageUtil.installApk(mContext, filePath);//安装应用
                        } else {
                            FileUtil.deleteFile(filePath);//删除文件
                        }
                        // cancel() also fires the cancel listener, so for a forced update the
                        // activity is finished here as well, right after the install is started.
                        AppDownloadDialog.this.cancel();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Unlike onException, no toast is shown here; the dialog is only
                        // cancelled.
                        AppDownloadDialog.this.cancel();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        OuerUtil.toast(mActivity, R.string.common_download_failure);
                        AppDownloadDialog.this.cancel();
                    }
                });

        // Registered after the download starts, so it covers every later cancel: the single
        // button, the back key and each of the callbacks above.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                future.cancel();//取消下载
                if (mInfo.isForceUpdate()) {//当前为强制更新
                    mActivity.finish();//结束当前界面
                }
            }
        });
    }
}
