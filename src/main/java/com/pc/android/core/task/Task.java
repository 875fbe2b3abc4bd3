/*
 * Base for server requests: a subclass implements call using the request helpers, and execute
 * starts a new thread that runs call and posts either the result or a failure code to the callback
 * on the main looper. get and post share one HTTP routine that adds the app key header when one is
 * set. parseReply turns the server's JSON envelope into a TaskException on error. A null callback
 * makes the task fire-and-forget.
 */
package com.pc.android.core.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.session.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the video server. call() does the work on a worker thread; execute() runs it
 * and hands the result or failure to the callback on the main thread.
 */
public abstract class Task {

    /** The request could not be made or read (connection refused, timeout...). */
    public static final int ERROR_NETWORK = 1002002;
    /** The server answered something that is not the expected JSON. */
    public static final int ERROR_DATA = 1002003;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final RequestCallback callback;

    public Task(Context context, RequestCallback callback) {
        // The application context is kept when available, so a task that outlives its screen does
        // not hold the Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
        // Every URL carries the user id, so the session must be loaded before the first request.
        UserSession.getInstance().load(context);
    }

    public Context getContext() {
        return context;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    /**
     * Runs on the worker thread and returns what the callback's onSuccess receives.
     */
    public abstract Object call() throws Exception;

    /**
     * Each call starts a new thread, so executing the same task twice runs call twice.
     */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every Exception from call is caught, so the callback hears about each one
                    // and the thread does not die with it.
                    deliverSuccess(call());
                } catch (Exception e) {
                    deliverFailure(e);
                }
            }
        }, "pingcoo-task").start();
    }

    /**
     * Same as execute; the list screen sends its page requests with it.
     */
    public void send() {
        execute();
    }

    private void deliverSuccess(final Object result) {
        if (callback == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void deliverFailure(final Exception e) {
        if (callback == null) return;
        // A TaskException keeps its code (an HTTP status such as 404, a server code, or
        // ERROR_DATA); other IOExceptions become ERROR_NETWORK; anything else, such as a JSON type
        // error, becomes ERROR_DATA.
        final int code = e instanceof TaskException ? ((TaskException) e).getCode()
                : e instanceof IOException ? ERROR_NETWORK : ERROR_DATA;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, e);
            }
        });
    }

    protected String get(String url) throws IOException, TaskException {
        return request(url, null);
    }

    protected String post(String url, String json) throws IOException, TaskException {
        return request(url, json);
    }

    private String request(String url, String json) throws IOException, TaskException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Before Pingcoo.init has stored a key, it is null and the header is left out.
            if (Pingcoo.getInstance().getAppKey() != null) {
                conn.setRequestProperty("X-Pingcoo-Key", Pingcoo.getInstance().getAppKey());
            }
            if (json != null) {
                // Only a non-null body switches to POST; get passes null and stays a GET.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                // The body is sent as UTF-8 to match the charset declared in the Content-Type
                // header.
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and waits for the status line.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // The status becomes the failure code, so onFailure may see HTTP statuses
                // alongside server codes.
                throw new TaskException(status, "HTTP " + status + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // response declares.
            return buf.toString("UTF-8");
        } finally {
            // disconnect runs on every path, including the non-200 throw.
            conn.disconnect();
        }
    }

    /**
     * Parses a reply of the form {"code":0,...}; a non-zero code fails the task with that code.
     */
    protected JsonObject parseReply(String body) throws TaskException {
        JsonObject reply;
        try {
            // Any parse failure, including a top level that is not an object, becomes ERROR_DATA
            // with the raw body in the message.
            reply = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new TaskException(ERROR_DATA, "bad reply: " + body);
        }
        // A reply without code counts as ERROR_DATA; for example, {"code":5,"msg":"expired"}
        // throws TaskException(5, "expired") and {"code":0} is returned. A code that is not a
        // number throws outside the try, and deliverFailure still maps it to ERROR_DATA.
        int code = reply.has("code") ? reply.get("code").getAsInt() : ERROR_DATA;
        if (code != 0) {
            throw new TaskException(code, reply.has("msg") ? reply.get("msg").getAsString() : "code " + code);
        }
        return reply;
    }
}
