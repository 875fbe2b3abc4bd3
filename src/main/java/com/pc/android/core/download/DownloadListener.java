/*
 * Callbacks that DownloadManager posts to the main thread while a file is fetched: onStart first,
 * then progress reports, then onError or onComplete.
 */
package com.pc.android.core.download;

import java.io.File;

/**
 * Progress of one download, reported on the main thread.
 */
public interface DownloadListener {

    /**
     * Posted even when the target already exists and no network request follows.
     */
    void onStart();

    /**
     * Percent done, 0 to 100; only called when the server gave the length.
     */
    void onProgress(int progress);

    void onCancel();

    void onError(Exception ex);

    /**
     * isCompleted is false when the stream ended before the announced length; file then holds the
     * part that arrived.
     */
    void onComplete(String url, File file, boolean isCompleted);
}
