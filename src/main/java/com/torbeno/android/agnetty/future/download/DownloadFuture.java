/*
 * Streams an HTTP GET into a file on the worker thread, and can append to a partial file through a
 * Range request. run sends a start event and opens the connection through HttpHelper, with the
 * headers and the kept cookies. It then copies the body in 8 KB chunks, reporting each new whole
 * percent, and finally sends the complete event with the path. The builder fills the private
 * fields before execute, and the handler decides what the listener is given.
 */
package com.torbeno.android.agnetty.future.download;

import android.content.Context;

import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyFutureListener;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Downloads a URL into a file. The handler gets a DownloadEvent for the start, for every change of
 * the percent done, and for the end; it commits what the listener sees.
 */
public class DownloadFuture extends AgnettyFuture {
    /** Download the whole file again. */
    public static final int MODE_NEW = 1;
    /** Go on from the bytes already in the file (a Range request). */
    public static final int MODE_RESUME = 2;

    private String mUrl;
    private String mPath;
    private int mDownloadMode = MODE_NEW;
    private Map<String, String> mProperties;

    private DownloadFuture(Context context) {
        super(context);
    }

    @Override
    protected boolean isAutoStart() {
        return false;
    }

    @Override
    protected void run(AgnettyHandler handler) throws Exception {
        // Sent before the connection is opened, so a failure to connect still comes after a start
        // event.
        handler.onHandle(new DownloadEvent(this, DownloadEvent.STATUS_START, null));
        File file = new File(mPath);
        // Resuming counts existing bytes only when the target is already a regular file; otherwise
        // the count is 0 and no Range header is sent.
        long done = mDownloadMode == MODE_RESUME && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = HttpHelper.open("GET", mUrl, mProperties);
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        // Any 2xx status other than 206 means the server sent the whole file, so the count
        // restarts at 0 and the file is overwritten rather than appended. connect has already
        // thrown for a status outside 2xx.
        if (HttpHelper.connect(conn) != HttpURLConnection.HTTP_PARTIAL) {
            done = 0;
        }
        long total = conn.getContentLengthLong();
        // The server reports only the remaining length, so the kept bytes are added: 400 kept plus
        // 600 sent gives 1000. An unknown length stays -1.
        total = total < 0 ? -1 : total + done;
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        InputStream in = conn.getInputStream();
        // Appends only when a partial response continues kept bytes; otherwise the file is
        // truncated.
        OutputStream out = new FileOutputStream(file, done > 0);
        try {
            byte[] buffer = new byte[8192];
            int len;
            int percent = -1;
            while ((len = in.read(buffer)) != -1) {
                // Checked after each read and before the write, so on cancel the last chunk read
                // is dropped. No complete event is sent, the finally block still closes
                // everything, and the partial file stays on disk.
                if (isCancelled()) {
                    return;
                }
                out.write(buffer, 0, len);
                done += len;
                // 250 of 1000 bytes gives 25. The multiplication is done in long, so large files
                // do not overflow, and an unknown length keeps the value at 0.
                int now = total > 0 ? (int) (done * 100 / total) : 0;
                // Fires only when the whole percent changes, so the handler gets at most 101
                // progress events rather than one per chunk.
                if (now != percent) {
                    percent = now;
                    handler.onHandle(new DownloadEvent(this, DownloadEvent.STATUS_PROGRESS, percent));
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        handler.onHandle(new DownloadEvent(this, DownloadEvent.STATUS_COMPLETE, mPath));
    }

    /**
     * Each builder creates one future in its constructor, and every setter writes straight into
     * that future's fields.
     */
    public static class Builder {
        private final DownloadFuture mFuture;

        public Builder(Context context) {
            mFuture = new DownloadFuture(context);
        }

        public Builder setUrl(String url) {
            mFuture.mUrl = url;
            return this;
        }

        /** The file to write. */
        public Builder setPath(String path) {
            mFuture.mPath = path;
            return this;
        }

        /** MODE_NEW or MODE_RESUME. */
        public Builder setDownloadMode(int mode) {
            mFuture.mDownloadMode = mode;
            return this;
        }

        public Builder setHandler(Class<? extends AgnettyHandler> handler) {
            mFuture.mHandlerClass = handler;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.mListener = listener;
            return this;
        }

        /** The request headers. */
        public Builder setProperties(Map<String, String> properties) {
            mFuture.mProperties = properties;
            return this;
        }

        public AgnettyFuture execute() {
            return mFuture.execute();
        }
    }
}
