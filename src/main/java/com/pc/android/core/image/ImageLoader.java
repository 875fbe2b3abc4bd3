/*
 * Resolves an image URL to a Bitmap in three steps: an in-memory LRU keyed by URL, a file in a
 * versioned cache folder named by the URL hash, and an HTTP download into that folder. load
 * answers from memory at once; otherwise it submits a job to a two-thread pool. The job downloads
 * the file if needed, decodes it (scaled by the optional ImageSize), fills the memory cache and
 * posts the result. Submitted jobs are kept in pending so cancel can interrupt them.
 */
package com.pc.android.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.pc.android.core.image.config.ImageSize;
import com.pc.android.core.util.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads images by URL through a memory cache, then a disk cache (cacheDir/version/hash), then
 * the network, on two worker threads. Results go to the callback on the main thread.
 */
public class ImageLoader<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File dir;
    /**
     * The limit is in bytes because sizeOf returns each bitmap's byte count; for example, one
     * 1000x1000 ARGB_8888 bitmap takes 4,000,000 of the 4,194,304 bytes.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most two images are fetched or decoded at once; further jobs wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Guarded by its own monitor; holds the futures so cancel can reach jobs that are queued or
     * running.
     */
    private final List<Future<?>> pending = new ArrayList<Future<?>>();
    /**
     * Null means images are decoded at full size.
     */
    private ImageSize imageSize;

    /**
     * version names the cache subfolder, so another SDK version starts a fresh cache.
     */
    public ImageLoader(File cacheDir, String version) {
        this.dir = new File(cacheDir, version);
        this.dir.mkdirs();
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public void load(final T target, final String url, final ImageCallback<T> callback) {
        // A null URL returns without calling the callback at all.
        if (url == null) return;
        Bitmap cached = memory.get(url);
        // A memory hit calls back at once on the caller's thread, before load returns.
        if (cached != null) {
            callback.onLoaded(target, url, cached);
            return;
        }
        synchronized (pending) {
            // Finished futures are pruned on each call so the list does not grow with every load;
            // going backwards keeps indexes valid while removing.
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (pending.get(i).isDone()) pending.remove(i);
            }
            pending.add(executor.submit(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(url);
                    // After cancel interrupts a running job, its result is dropped instead of
                    // posted; a job that had not started never runs.
                    if (Thread.currentThread().isInterrupted()) return;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // bitmap may be null here, which the callback contract treats as a
                            // failed load.
                            callback.onLoaded(target, url, bitmap);
                        }
                    });
                }
            }));
        }
    }

    /**
     * Loads urls[first..last), with no target; the callback finds its view by the URL.
     */
    public void loadRange(int first, int last, List<String> urls, ImageCallback<T> callback) {
        // Clamps both ends; for example, first -2 and last 5 over three URLs loads indexes 0, 1
        // and 2.
        for (int i = Math.max(first, 0); i < last && i < urls.size(); i++) {
            load(null, urls.get(i), callback);
        }
    }

    /**
     * Drops every load not finished yet.
     */
    public void cancel() {
        synchronized (pending) {
            for (Future<?> f : pending) {
                // Passing true interrupts jobs already running, and that interrupt is what the
                // check in load's job looks for.
                f.cancel(true);
            }
            pending.clear();
        }
    }

    private Bitmap fetch(String url) {
        // Same naming as the download target, so a file left by an earlier run is decoded without
        // a request.
        File file = new File(dir, HashUtil.hash(url));
        try {
            if (!file.exists()) {
                // Only a complete file reaches this name, because download writes a .part file and
                // renames it at the end.
                download(url, file);
            }
            Bitmap bitmap = decode(file);
            if (bitmap != null) {
                // A failed decode is not cached in memory, so a later load reads the file again.
                memory.put(url, bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            // Any download or read error removes the cached file so a bad copy is not decoded
            // again; the callback then gets null.
            file.delete();
            return null;
        }
    }

    private void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        File part = new File(file.getPath() + ".part");
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            // The rename publishes the file under its final name only after all bytes were
            // written.
            if (!part.renameTo(file)) {
                throw new IOException("cannot rename " + part);
            }
        } finally {
            // Runs on every path; after a successful rename the part file is already gone, so this
            // only cleans up after failures.
            part.delete();
            conn.disconnect();
        }
    }

    /**
     * Decodes with the largest power-of-two sample that keeps the image at least imageSize.
     */
    private Bitmap decode(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (imageSize != null) {
            // The first pass reads only the dimensions and allocates no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);
            int sample = 1;
            // Example: a 1600x1200 image with imageSize 400x300 doubles the sample to 2 (800x600)
            // and then 4 (400x300), stops because 8 would give 200x150, and decodes at 400x300.
            while (opts.outWidth / (sample * 2) >= imageSize.width && opts.outHeight / (sample * 2) >= imageSize.height) {
                sample *= 2;
            }
            // Fresh options clear inJustDecodeBounds, so the second pass returns pixels.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }
}
