/*
 * Runs HTTP file downloads, each on a new thread, and reports to an optional listener through the
 * main looper. It also tracks which URLs are in flight and holds one waiting ReadyCallback per
 * URL. download adds the URL to the running set; the worker removes it when fetch ends in any way
 * and then calls notifyReady, which posts and drops the waiter. The running set and waiter map are
 * guarded by the instance monitor, while listener events never take it.
 */
package com.pc.android.core.download;

import android.os.Handler;
import android.os.Looper;

import com.pc.android.core.util.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads files over HTTP, each on its own thread, with listener calls on the main thread. A
 * file is written under a ".part" name and renamed once complete, so a file found under its final
 * name is complete and is not fetched again.
 */
public class DownloadManager {

    private static DownloadManager instance;
    /**
     * One main-looper Handler shared by all downloads, so every listener event runs on the UI
     * thread in the order it was posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Must be set before the two-argument download is used, because that overload builds its
     * target path from it.
     */
    private String downloadDir;
    /**
     * One waiter per URL: registering a second callback for the same URL replaces the first.
     */
    private final Map<String, ReadyCallback> readyCallbacks = new HashMap<String, ReadyCallback>();
    /**
     * URLs whose worker thread has not finished yet.
     */
    private final Set<String> running = new HashSet<String>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setDownloadDir(String dir) {
        this.downloadDir = dir;
    }

    /**
     * Registers who waits for url to become free; null drops the waiter.
     */
    public synchronized void setReadyCallback(String url, ReadyCallback callback) {
        if (callback == null) {
            readyCallbacks.remove(url);
        } else {
            readyCallbacks.put(url, callback);
        }
    }

    public synchronized boolean isDownloading(String url) {
        return running.contains(url);
    }

    /**
     * Fires and drops the waiter of url, if any.
     */
    public synchronized void notifyReady(String url) {
        // Removing before posting means each waiter fires at most once, even if notifyReady is
        // called again for the same URL.
        final ReadyCallback callback = readyCallbacks.remove(url);
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onReady();
                }
            });
        }
    }

    /**
     * Saves url in the download dir under the hash of the url.
     */
    public void download(String url, DownloadListener listener) {
        // The file name comes from HashUtil.hash of the URL; the exists check in fetch then
        // decides whether any network work is needed.
        download(url, new File(downloadDir, HashUtil.hash(url)), listener);
    }

    /**
     * listener may be null (background caching).
     */
    public void download(final String url, final File file, final DownloadListener listener) {
        synchronized (this) {
            // The URL is marked running before the thread starts, so isDownloading is already true
            // when this method returns, and a prepare call made right after waits for the end.
            running.add(url);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, file, listener);
                } finally {
                    // Cleanup sits in finally, so the URL leaves the running set and its waiter is
                    // told even when fetch throws an unchecked exception.
                    synchronized (DownloadManager.this) {
                        running.remove(url);
                    }
                    // Called after the removal, so a waiter that checks isDownloading when woken
                    // sees the URL as free.
                    notifyReady(url);
                }
            }
        }, "pingcoo-download").start();
    }

    private void fetch(String url, File file, final DownloadListener listener) {
        post(listener, new Event() {
            public void fire(DownloadListener l) {
                l.onStart();
            }
        });
        // A file under its final name is reported complete without any request, and the part file
        // is not touched.
        if (file.exists()) {
            complete(listener, url, file, true);
            return;
        }
        // Writing to a sibling name keeps a half-written file from ever passing the exists check
        // above.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 reaches onError through the catch below; for example, a
            // 404 gives the message "HTTP 404 for" followed by the URL.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            // getContentLength gives -1 when the server sends no length, which turns off progress
            // reports and the short-stream check.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            try {
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Computed in long so done*100 cannot overflow for files over about 21 MB;
                        // for example, 8192 bytes done of 20000 gives 40.
                        final int percent = (int) (done * 100 / total);
                        // Only a change of whole percent is posted, so a large file sends at most
                        // 101 progress events instead of one per 8 KB buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(listener, new Event() {
                                public void fire(DownloadListener l) {
                                    l.onProgress(percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                // Closed in finally, so the file handle is released before the rename or delete
                // below.
                out.close();
                in.close();
            }
            // With a known length, fewer bytes than announced means a truncated stream; without a
            // length the data is taken as complete.
            if (total > 0 && done < total) {
                // The stream ended early: hand over what arrived, under the part name.
                complete(listener, url, part, false);
            } else if (part.renameTo(file)) {
                complete(listener, url, file, true);
            } else {
                throw new IOException("cannot rename " + part + " to " + file);
            }
        } catch (final IOException e) {
            // Drops any partial data, so the next attempt starts with a fresh part file.
            part.delete();
            post(listener, new Event() {
                public void fire(DownloadListener l) {
                    l.onError(e);
                }
            });
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void complete(DownloadListener listener, final String url, final File file, final boolean isCompleted) {
        post(listener, new Event() {
            public void fire(DownloadListener l) {
                l.onComplete(url, file, isCompleted);
            }
        });
    }

    /**
     * Lets fetch describe one listener call without checking whether a listener exists or which
     * thread will run it.
     */
    private interface Event {
        void fire(DownloadListener l);
    }

    private static void post(final DownloadListener listener, final Event event) {
        // A null listener turns every event into a no-op, which is how background pre-caching runs
        // silently.
        if (listener == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                event.fire(listener);
            }
        });
    }
}
