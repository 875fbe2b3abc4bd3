/*
 * Single-method callback that DownloadManager posts on the main thread, once per registration.
 */
package com.pc.android.core.download;

/**
 * Told when a URL may be downloaded: at once, or when a download of the same URL already running
 * has finished.
 */
public interface ReadyCallback {

    void onReady();
}
