/*
 * Asks the user to update, showing the message from UpdateInfo. A forced update offers only an
 * update button; otherwise the dialog shows cancel and update. Update first looks for a package
 * already saved under the URL-derived name and installs it if its MD5 matches. Otherwise, a forced
 * update hands over to AppDownloadDialog, while an optional update downloads in the background and
 * reports progress through OuerUtil notifications. For a forced update, leaving with the back key
 * or after an install start finishes the activity.
 */
package com.torbeno.android.imei.ui.dialog;

import android.app.Activity;

import com.almevel.news.R;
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

import java.io.File;

public class AppUpdateDialog extends BaseDialog {
    private UpdateInfo mInfo;
    private Activity mActivity;

    public AppUpdateDialog(Activity activity, UpdateInfo info) {
        super(activity);
        this.mActivity = activity;
        this.mInfo = info;
    }

    public AppUpdateDialog(Activity activity, UpdateInfo info, int theme) {
        super(activity, theme);
        this.mActivity = activity;
        this.mInfo = info;
    }

    /**
     * Left empty, so this dialog sets no content view of its own; initViews fills in the title,
     * message and buttons.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews() {
        showTitle(R.string.common_update_title);
        setMessage(mInfo.getMsg());
        // The force flag decides the buttons: either one update button with no way to decline, or
        // cancel on the left and update on the right.
        if (mInfo.isForceUpdate()) {
            showSingle(R.string.common_update);
            setOnSingleListener(new OnSingleListener() {
                @Override
                public void onSingle() {
                    update();
                }
            });
        } else {
            showDouble(R.string.common_cancel, R.string.common_update);
            setOnDoubleListener(new OnLeftListener() {

                @Override
                public void onLeft() {
                    cancel();
                }
            }, new OnRightListener() {

                @Override
                public void onRight() {
                    update();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back dismisses the dialog through super. For a forced update it also finishes the
        // activity.
        super.onBackPressed();
        if (mInfo.isForceUpdate()) {
            mActivity.finish();
        }
    }

    private void update() {
        //判定安装包是否存在
        String fileName = MD5Util.getStringMD5(mInfo.getUrl()) + ".apk";
        // Uses the same URL-MD5 file name that both download paths write to, so a package finished
        // earlier is found here.
        String filePath = StorageUtil.getFilePath(mActivity, fileName);
        // The dialog is dismissed before branching; the download dialog or the notification takes
        // over from here.
        cancel();
        // exists is checked first, so the MD5 is only computed for a file that is present. A stale
        // or mismatched file falls through to a fresh download.
        if (new File(filePath).exists() && MD5Util.getFileMD5(filePath).equals(mInfo.getMd5())) {
            PackageUtil.installApk(mContext, filePath);//安装应用
            if (mInfo.isForceUpdate()) {
                mActivity.finish();
            }
        } else {
            if (mInfo.isForceUpdate()) {//当前为强制更新
                // A forced update shows progress in AppDownloadDialog, which finishes the activity
                // when it is cancelled.
                AppDownloadDialog dialog = new AppDownloadDialog(mActivity, mInfo);
                dialog.show();
            } else {
                downloadApp();
            }
        }
    }

    /**
     * Background download for optional updates. Progress goes to nofityAppDownload, and the
     * completion, no-network and exception callbacks each clear it with cancelAppDownload. This
     * dialog is already dismissed by the time these callbacks run.
     */
    private void downloadApp() {//下载应用
        String fileName = MD5Util.getStringMD5(mInfo.getUrl()) + ".apk";
        final String filePath = StorageUtil.createFilePath(mActivity, fileName);
        OuerApplication.mOuerFuture.appDownload(mInfo.getUrl(), filePath, new OuerFutureListener(mActivity) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                OuerUtil.nofityAppDownload(mActivity, 0);
            }

            @Override
            public void onProgress(AgnettyResult result) {
                super.onProgress(result);
                int progress = result.getProgress();
                OuerUtil.nofityAppDownload(mActivity, progress);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                OuerUtil.cancelAppDownload(mContext);
                String md5 = MD5Util.getFileMD5(filePath);
                // A matching MD5 starts the install; any other result deletes the file so it is
                // not reused by update().
                if (md5.equals(mInfo.getMd5())) {
                    PackageUtil.installApk(mContext, filePath);//安装应用
                } else {
                    FileUtil.deleteFile(filePath);//删除文件
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                OuerUtil.cancelAppDownload(mContext);
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                OuerUtil.toast(mActivity, R.string.common_download_failure);
                OuerUtil.cancelAppDownload(mContext);
            }
        });
    }
}
