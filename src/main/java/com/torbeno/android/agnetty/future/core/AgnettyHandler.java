/*
 * Defines the per-run hooks that a future calls on its worker thread. An HttpFuture calls
 * onEncode, sends the request, then calls onDecode and onHandle. A FormUploadFuture calls onDecode
 * and then onHandle. A LocalFuture and a DownloadFuture call onHandle directly, and a
 * DownloadFuture calls it once for each step. The defaults never stop the work: the encode and
 * decode hooks return true and the others do nothing, so a subclass overrides only what it needs.
 */
package com.torbeno.android.agnetty.future.core;

import android.content.Context;

import com.torbeno.android.agnetty.future.core.event.ExceptionEvent;
import com.torbeno.android.agnetty.future.download.DownloadEvent;
import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.future.local.LocalEvent;
import com.torbeno.android.agnetty.future.upload.form.FormUploadEvent;

/**
 * The work of a future, made anew for every run from the class given to the builder (through a
 * public (Context) constructor, else a public no-argument one). All hooks run on the future's
 * worker thread. A handler ends its future with event.getFuture().commitComplete(attach) or
 * commitException(attach, e); each future calls the onHandle of its own event type.
 */
public abstract class AgnettyHandler {
    /**
     * Set only by the Context constructor; it stays null when a subclass calls the no-argument
     * one.
     */
    protected Context mContext;

    public AgnettyHandler() {
    }

    public AgnettyHandler(Context context) {
        mContext = context;
    }

    /**
     * Called by an HttpFuture before sending, with the request bean (or null) as data. The
     * bean's parameters are sent after this returns. Returning false sends nothing and ends the
     * future without a result.
     */
    public boolean onEncode(HttpEvent evt) throws Exception {
        // The default of true sends the bean's parameters unchanged.
        return true;
    }

    /**
     * Called by an HttpFuture or a FormUploadFuture with the response body, before onHandle.
     * Returning false ends the work there (the handler may have ended the future itself).
     */
    public boolean onDecode(AgnettyFuture future, String body) throws Exception {
        // The default of true passes the body on to onHandle unchanged.
        return true;
    }

    /** The response body (a String) of an HttpFuture. */
    public void onHandle(HttpEvent evt) throws Exception {
    }

    /** The work of a LocalFuture, after its delay. */
    public void onHandle(LocalEvent evt) throws Exception {
    }

    /** Each step (start, progress, complete) of a DownloadFuture. */
    public void onHandle(DownloadEvent evt) throws Exception {
    }

    /** The response body (a String) of a FormUploadFuture. */
    public void onHandle(FormUploadEvent evt) throws Exception {
    }

    /**
     * Called when the work or a hook throws. If the future is not ended here, the exception goes
     * on to the listener's onException.
     */
    public void onException(ExceptionEvent evt) {
    }

    /** Called last, on every run, when the future's work is over. */
    public void onDispose() {
    }
}
