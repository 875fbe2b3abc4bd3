/*
 * Feeds DownloadManager along two paths. As a started service, each valid start command launches
 * one download whose listener stops the service for that start id when it ends; an empty or
 * foreign command stops at once. Through the static instance, players call prepare to wait until a
 * URL is no longer being fetched, and download to pre-cache into savePath. Both paths share
 * DownloadManager's running set and waiter map, so a pre-cache and a later prepare for the same
 * URL work together.
 */
package com.pc.android.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pc.android.core.download.DownloadInfo;
import com.pc.android.core.download.DownloadListener;
import com.pc.android.core.download.DownloadManager;
import com.pc.android.core.download.ReadyCallback;
import com.pc.android.core.util.HashUtil;

import java.io.File;

/**
 * Download service. Started with action "pingcoo.app.service.action" and a DownloadInfo extra
 * "info", it saves that file in the background and stops when done. getInstance gives the
 * in-process helper the players use to wait for a URL and to pre-cache one.
 */
public class PingCooService extends Service {

    public static final String ACTION = "pingcoo.app.service.action";

    private static PingCooService instance;
    /**
     * Read only by download(String), so it must be set before that is called.
     */
    private String savePath;

    /**
     * This instance is built with new rather than by the system, so it serves as a holder for
     * prepare, setSavePath and download; the instance the system starts is a separate object.
     */
    public static synchronized PingCooService getInstance(Context context) {
        if (instance == null) {
            instance = new PingCooService();
        }
        return instance;
    }

    /**
     * callback.onReady runs once url is not being downloaded: at once, or after a running
     * pre-cache of the same url has finished.
     */
    public void prepare(String url, ReadyCallback callback) {
        DownloadManager manager = DownloadManager.getInstance();
        // The waiter is registered before the running check, so a download that ends between the
        // two steps still finds it and fires it exactly once.
        manager.setReadyCallback(url, callback);
        if (!manager.isDownloading(url)) {
            manager.notifyReady(url);
        }
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Pre-caches url into the save path under the hash of the url, with no listener.
     */
    public void download(String url) {
        // A null listener makes the fetch silent; the file lands where a later download of the
        // same URL into that folder finds it and skips the network.
        DownloadManager.getInstance().download(url, new File(savePath, HashUtil.hash(url)), null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("info");
            if (info != null) {
                // Returning here leaves the service running until StopListener stops it.
                DownloadManager.getInstance().download(info.getUrl(), info.getFile(), new StopListener(this, startId));
                // START_NOT_STICKY means that if the process is killed, the system does not
                // restart the service to redo the download.
                return START_NOT_STICKY;
            }
        }
        // stopSelfResult stops only when startId is the most recent start, so a bad command does
        // not end the service while a later download is still running.
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Stops the service once its download has ended either way.
     */
    private static class StopListener implements DownloadListener {
        private final Service service;
        private final int startId;

        StopListener(Service service, int startId) {
            this.service = service;
            this.startId = startId;
        }

        public void onStart() {}

        public void onProgress(int progress) {}

        public void onCancel() {
            service.stopSelfResult(startId);
        }

        public void onError(Exception ex) {
            service.stopSelfResult(startId);
        }

        public void onComplete(String url, File file, boolean isCompleted) {
            // Also called for partial downloads, so the service stops whether or not isCompleted
            // is true.
            service.stopSelfResult(startId);
        }
    }
}
