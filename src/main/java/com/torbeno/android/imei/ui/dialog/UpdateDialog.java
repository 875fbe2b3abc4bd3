/*
 * Offers an app update described by an UpdateInfo and, on confirm, either installs an APK already
 * on disk or fetches a new one. update() turns the info's URL into a local file name through its
 * MD5 and accepts an existing file only when its content MD5 equals the one in UpdateInfo. A
 * forced update passes the download to AppDownloadDialog. An optional one runs in the background
 * through mOuerFuture.appDownload, with progress shown by OuerUtil notifications and the finished
 * file checked again before install.
 */
package com.torbeno.android.imei.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.FileUtil;
import com.torbeno.android.agnetty.utils.MD5Util;
import com.torbeno.android.agnetty.utils.PackageUtil;
import com.torbeno.android.agnetty.utils.StorageUtil;
import com.torbeno.android.imei.data.bean.base.UpdateInfo;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.utils.OuerUtil;

import java.io.File;

public class UpdateDialog extends Dialog {

    /**
     * Both fields are set only by the three-argument constructor, and update() reads both, so
     * confirm works only on a dialog built that way.
     */
    private Activity    mActivity;
    private UpdateInfo  mInfo;
    
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Activity context, int theme, UpdateInfo info) {
        super(context, theme);
        this.mActivity = context;
        this.mInfo = info;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.dialog_update);
        this.findViewById(R.id.update_id_cancel).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.cancel();
            }
        });
        
        this.findViewById(R.id.update_id_confirm).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
    }
    
    private void update() {
        // Hashing the URL gives a stable name: the same update URL yields the same .apk name on
        // every run, which is what lets an earlier download be found here.
        String name = MD5Util.getStringMD5(mInfo.getUrl()) + ".apk";
        String path = StorageUtil.getFilePath(mActivity, name);
        
        // The dialog is dismissed first, whichever branch runs below.
        cancel();
        
        // A file whose hash differs from mInfo.getMd5() counts as absent, so a partial or stale
        // download is fetched again rather than installed.
        if (new File(path).exists() && MD5Util.getFileMD5(path).equals(mInfo.getMd5())) {
            PackageUtil.installApk(mActivity, path);
            // On a forced update the calling activity is closed right after the install is
            // started.
            if (mInfo.isForceUpdate()) {
                mActivity.finish();
            }
        } else {
            if (mInfo.isForceUpdate()) {
                AppDownloadDialog dlg = new AppDownloadDialog(mActivity, mInfo);
                dlg.show();
            } else {
                downloadApp();
            }
        }
    }
    
    private void downloadApp() {
        String name = MD5Util.getStringMD5(mInfo.getUrl()) + ".apk";
        
        final String target = StorageUtil.createFilePath(mActivity, name);
        
        OuerApplication.mOuerFuture.appDownload(
                mInfo.getUrl(), target, new OuerFutureListener(mActivity) {
                    
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        OuerUtil.nofityAppDownload(mActivity, 0);
                    }
                    
                    @Override
                    public void onProgress(AgnettyResult result) {
                        super.onProgress(result);
                        // The listener's progress value is passed unchanged to the notification.
                        int progressAll = result.getProgress();
                        
                        OuerUtil.nofityAppDownload(mActivity, progressAll);
                    }
                    
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // The progress notification is removed before the integrity check, whether
                        // or not the install goes ahead.
                        OuerUtil.cancelAppDownload(mContext);
                        
                        //安装app
                        if (MD5Util.getFileMD5(target).equals(mInfo.getMd5())) {
                            PackageUtil.installApk(mContext, target);
                        } else {
                            // Deleting a mismatched file means the next update() call finds
                            // nothing usable on disk and downloads again.
                            FileUtil.deleteFile(target);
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
