/*
 * Base for a task that downloads one video and plays it in a VideoPlayerView, acting as that
 * view's PlayerCallback. The constructor picks the first VideoData, fills the play record and
 * computes the local file. startDownload asks PingCooService to prepare; VideoDownloadCallback and
 * DownloadProgressListener then lead to the subclass's playVideo. onPlayFinished stores the
 * record, uploads pending records when online, and notifies the app's play listener; the back-key
 * and failure dialogs also end there.
 */
package com.pc.android.video.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.download.DownloadInfo;
import com.pc.android.core.download.DownloadManager;
import com.pc.android.core.service.PingCooService;
import com.pc.android.core.storage.StorageDirs;
import com.pc.android.core.util.DialogUtil;
import com.pc.android.core.util.FileUtil;
import com.pc.android.core.util.NetworkUtil;
import com.pc.android.core.util.TextResources;
import com.pc.android.core.util.TimeUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.bean.VideoData;
import com.pc.android.video.bean.VideoPlayInfo;
import com.pc.android.video.cache.StatsCache;
import com.pc.android.video.callback.PlayerCallback;
import com.pc.android.video.db.PlayDatabase;
import com.pc.android.video.request.VideoRequestFactory;
import com.pc.android.video.view.VideoPlayerView;
import com.pc.android.video.view.dialog.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类VideoDownloadTask.java的实现描述：视频下载基类
 */
public abstract class VideoDownloadTask implements PlayerCallback {

    protected Context context;
    protected VideoPlayerView view;
    protected String downloadUrl;
    /**
     * Second entry's video URL, set only when the list has exactly two entries; otherwise it stays
     * null.
     */
    protected String backupUrl;
    protected long startTime;
    protected boolean finished;
    protected VideoData videoData;
    protected File file;
    /**
     * -1 until the first progress callback arrives, and 100 after a completed download.
     */
    protected int progress = -1;
    /**
     * Stays 0 unless a download finishes without being complete.
     */
    int completeTime = 0;
    protected int type = 2;
    /**
     * The same object is given to the view through setPlayInfo, so the view sees the fields filled
     * here.
     */
    private VideoPlayInfo playInfo = new VideoPlayInfo();


    /**
     * Requires a non-empty list that is an ArrayList. The view callback is registered before any
     * download can start. The download directory is set on the shared DownloadManager singleton,
     * so it affects every later download through it.
     */
    public VideoDownloadTask(Context context, int type, VideoPlayerView view, List<VideoData> videoDatas) {
        this.context = context;
        this.view = view;
        this.type = type;
        this.view.setPlayerCallback(this);

        // 默认播放VideoData中的第一个
        videoData = ((ArrayList<VideoData>) videoDatas).get(0);
        parseVideoList(videoDatas);
        fillPlayInfo(Pingcoo.getInstance().getUserId(), type);
        view.setUrl(videoData.getLinkUrl());
        view.setPlayInfo(playInfo);

        String filePath = StorageDirs.getVideoDir(context).getAbsolutePath();
        // 修改下载路径
        DownloadManager.getInstance().setDownloadDir(filePath);
        // Uses the same URL hash as FileNameProvider, so onKeyEvent deletes exactly the file the
        // download writes.
        file = new File(filePath, new FileNameProvider(this).generate(downloadUrl));
    }

    /**
     * Uses the no-network text when disconnected and the load-failed text otherwise; the dialog's
     * button leads to ErrorDialogClickListener.
     */
    void showConfirmDialog(int errorCode) {
        String message;
        if (!NetworkUtil.isNetworkConnected(context)) {
            message = TextResources.getNoNetworkText(context);
        } else {
            message = TextResources.getLoadFailedText(context);
        }

        DialogUtil.showAlert(context, message, new AlertDialogBuilder(context).create(true), new ErrorDialogClickListener(this, errorCode));
    }

    private void fillPlayInfo(String userId, int logType) {
        playInfo.setId(videoData.getId());
        // An empty or null user id is recorded as "0".
        playInfo.setUserId(TextUtils.isEmpty(userId) ? "0" : userId);
        playInfo.setNetworkType(NetworkUtil.getInstance(context).getNetworkType());
        startTime = TimeUtil.now();
        playInfo.setTimestamp(startTime);
        playInfo.setLogType(logType);
    }

    private void parseVideoList(List<VideoData> list) {
        downloadUrl = list.get(0).getVideoUrl();
        // Any third or later entry is ignored, and a single entry leaves backupUrl null.
        if (list.size() == 2) {
            backupUrl = list.get(1).getVideoUrl();
        }
    }

    protected abstract void playVideo();

    /**
     * Entry point for the download; the service calls VideoDownloadCallback.onReady, which starts
     * DownloadManager.
     */
    public void startDownload() {
        PingCooService.getInstance(context).prepare(downloadUrl, new VideoDownloadCallback(this));
    }

    @Override
    public void onUrlLoaded(String url) {

    }

    /**
     * Also unregisters the ready callback for downloadUrl, detaching the task from
     * DownloadManager.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
        DownloadManager.getInstance().setReadyCallback(downloadUrl, null);
    }

    @Override
    public void onPlayFinished(boolean playSucceed, VideoPlayInfo videoPlayInfo) {
        setFinished(true);
        // A null record, as passed by the error dialog, skips the database insert but still syncs
        // and notifies.
        if (videoPlayInfo != null) {
            videoPlayInfo.setRetryCount(progress);
            videoPlayInfo.setStartTime(completeTime);
            PlayDatabase.getInstance(context).insertRecord(videoPlayInfo);
        }

        // 判断网络是否可用
        if (NetworkUtil.isNetworkConnected(context)) {
            // 网络可用，开始进行数据同步
            List<VideoPlayInfo> playInfos = PlayDatabase.getInstance(context).queryRecords(StatsCache.getStatusCode());
            if (playInfos != null && playInfos.size() > 0) {
                VideoRequestFactory.buildRecordSyncTask(context.getApplicationContext(), playInfos).execute();
            }
        }

        // With no listener registered nothing is reported; otherwise playSucceed chooses
        // onSuccessed or onUncompleted.
        if (PingcooVideo.getInstance().getVideoPlayListener() != null) {
            if (playSucceed) {
                PingcooVideo.getInstance().getVideoPlayListener().onSuccessed();
            } else {
                PingcooVideo.getInstance().getVideoPlayListener().onUncompleted();
            }
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, int action) {
        showConfirmDialog(20302004);
        if (file.exists()) {
            file.delete();
        }

        return true;
    }

    /**
     * Asks PingCooService to download the URL into the download directory, using FileUtil's file
     * name rather than the hash used for the file field. Does nothing when storage is unavailable.
     */
    protected void startDownloadService(String downloadUrl) {
        if (FileUtil.isStorageAvailable()) {
            DownloadInfo info = new DownloadInfo();
            info.setId(videoData.getId());
            info.setUrl(downloadUrl);
            info.setFile(new File(StorageDirs.getDownloadDir(context).getAbsolutePath() + File.separator + FileUtil.getFileName(downloadUrl)));
            Intent intent = new Intent(context, PingCooService.class);
            intent.putExtra("info", info);
            intent.setAction("pingcoo.app.service.action");
            context.startService(intent);
        }
    }
}
