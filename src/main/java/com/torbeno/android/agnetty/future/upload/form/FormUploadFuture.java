/*
 * Builds the whole multipart body in memory, then POSTs it on the worker thread through
 * HttpHelper's open, write, connect and read steps. The text parts from the bean's parameters come
 * first, then one part per file with a guessed content type, then the closing boundary. The
 * response goes to onDecode and, if the future is not cancelled and onDecode accepts it, to
 * onHandle as a FormUploadEvent.
 */
package com.torbeno.android.agnetty.future.upload.form;

import android.content.Context;

import com.torbeno.android.agnetty.base.bean.BaseRequest;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyFutureListener;
import com.torbeno.android.agnetty.future.core.AgnettyHandler;
import com.torbeno.android.agnetty.future.http.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data POST: the request bean's parameters as text fields (UTF-8), then the
 * files. The handler gets the response body in a FormUploadEvent.
 */
public class FormUploadFuture extends AgnettyFuture {
    /**
     * Multipart requires CRLF at the end of each header line and between parts.
     */
    private static final String CRLF = "\r\n";

    private String mUrl;
    private BaseRequest mData;
    private FormUploadFile[] mFiles;
    /**
     * Created once, so setProperties and setProperty merge into the same map, and a later key
     * overwrites an earlier one.
     */
    private final Map<String, String> mProperties = new HashMap<String, String>();

    private FormUploadFuture(Context context) {
        super(context);
    }

    @Override
    protected void run(AgnettyHandler handler) throws Exception {
        // The same string opens every part, closes the body with a trailing "--", and is named in
        // the Content-Type header.
        String boundary = "----agnetty" + System.currentTimeMillis();
        // The whole body, files included, is held in memory before sending, which lets write
        // declare an exact fixed length.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (mData != null) {
            for (Map.Entry<String, String> entry : mData.getParams().entrySet()) {
                // Each text part is a boundary line, a disposition naming the field, a blank line,
                // then the value and CRLF. For name a and value 1, that gives --B,
                // Content-Disposition: form-data; name="a", an empty line, then 1.
                body.write(("--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF + CRLF
                        + entry.getValue() + CRLF).getBytes("UTF-8"));
            }
        }
        if (mFiles != null) {
            for (FormUploadFile file : mFiles) {
                // Only the last path segment is sent: "dir/photo.jpg" becomes "photo.jpg".
                String name = new File(file.getFileName()).getName();
                // Guessed from the extension; an unrecognised extension falls back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(name);
                body.write(("--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + file.getField()
                        + "\"; filename=\"" + name + "\"" + CRLF
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + CRLF + CRLF)
                        .getBytes("UTF-8"));
                // A missing file throws here, before anything is sent, and the exception goes to
                // the handler's onException.
                InputStream in = new FileInputStream(file.getFilePath());
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        body.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                // This CRLF ends the file bytes, so the next boundary starts on its own line.
                body.write(CRLF.getBytes("UTF-8"));
            }
        }
        // The closing delimiter is the boundary followed by "--".
        body.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));

        HttpURLConnection conn = HttpHelper.open("POST", mUrl, mProperties);
        // Must come after open, which has already applied the caller's headers; in the other
        // order, the caller's Content-Type would win.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        HttpHelper.write(conn, body.toByteArray());
        HttpHelper.connect(conn);
        String resp = HttpHelper.read(conn);
        // Cancellation is checked only after the response is read, so a cancelled upload has still
        // reached the server.
        if (!isCancelled() && handler.onDecode(this, resp)) {
            handler.onHandle(new FormUploadEvent(this, resp));
        }
    }

    public static class Builder {
        private final FormUploadFuture mFuture;

        public Builder(Context context) {
            mFuture = new FormUploadFuture(context);
        }

        public Builder setUrl(String url) {
            mFuture.mUrl = url;
            return this;
        }

        public Builder setHandler(Class<? extends AgnettyHandler> handler) {
            mFuture.mHandlerClass = handler;
            return this;
        }

        /** The text fields; null sends none. */
        public Builder setData(BaseRequest data) {
            mFuture.mData = data;
            return this;
        }

        public Builder setUploadFiles(FormUploadFile... files) {
            mFuture.mFiles = files;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.mListener = listener;
            return this;
        }

        /** Adds request headers; a Content-Type among them is replaced by the multipart one. */
        public Builder setProperties(Map<String, String> properties) {
            mFuture.mProperties.putAll(properties);
            return this;
        }

        public Builder setProperty(String key, String value) {
            mFuture.mProperties.put(key, value);
            return this;
        }

        public AgnettyFuture execute() {
            return mFuture.execute();
        }
    }
}
