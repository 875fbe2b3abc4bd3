/*
 * Runs background work and reports back on the main thread. execute() checks the network for
 * network futures, may post onStart, then submits work() to a shared pool; work() waits mDelay,
 * builds a fresh handler from mHandlerClass and calls run(). Commits pass through deliver(), which
 * posts them to mListener on the main looper. The synchronized end() lets only one of complete and
 * exception through, and mCancelled is checked both when a result is posted and when the post
 * runs.
 */
package com.torbeno.android.agnetty.future.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.torbeno.android.agnetty.future.core.event.ExceptionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * One piece of work run on a worker thread, after an optional delay, by a new instance of its
 * handler class. The handler commits results; they reach the listener on the main thread. A
 * future ends once: after commitComplete or commitException further commits are dropped. After
 * cancel() nothing more reaches the listener.
 */
public abstract class AgnettyFuture {

    /**
     * A cached pool makes threads as needed and reuses idle ones; daemon threads do not keep the
     * VM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "agnetty");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * These codes only pick the listener method inside deliver().
     */
    private static final int MSG_START = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_COMPLETE = 3;
    private static final int MSG_EXCEPTION = 4;
    private static final int MSG_NET_UNAVAILABLE = 5;

    protected Context mContext;
    /**
     * A new instance is made for every run and needs a public constructor that takes a Context or
     * takes nothing.
     */
    protected Class<? extends AgnettyHandler> mHandlerClass;
    protected AgnettyFutureListener mListener;
    /**
     * Milliseconds slept on the worker before the handler is made; zero or a negative value means
     * no wait.
     */
    protected int mDelay;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by cancel() and read on the worker and in posted runnables, hence volatile.
     */
    private volatile boolean mCancelled;
    private volatile boolean mEnded;
    private Future<?> mTask;

    protected AgnettyFuture(Context context) {
        mContext = context;
    }

    /**
     * The work itself, on the worker thread, with the handler made for this run.
     */
    protected abstract void run(AgnettyHandler handler) throws Exception;

    /** Network futures report onNetUnavaiable instead of running when there is no network. */
    protected boolean isNetFuture() {
        return true;
    }

    /** Whether execute() reports onStart itself; a download's handler commits its own start. */
    protected boolean isAutoStart() {
        return true;
    }

    public AgnettyFuture execute() {
        // With no connection the work never starts and onStart is not sent; only onNetUnavaiable
        // arrives, with an empty result.
        if (isNetFuture() && !isNetAvailable()) {
            deliver(MSG_NET_UNAVAILABLE, new AgnettyResult(null, null, 0));
            return this;
        }
        if (isAutoStart()) {
            // Posted before the task is submitted, so the listener gets onStart before anything
            // the worker commits.
            commitStart(null);
        }
        mTask = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                work();
            }
        });
        return this;
    }

    private void work() {
        AgnettyHandler handler = null;
        try {
            if (mDelay > 0) {
                Thread.sleep(mDelay);
            }
            // Checked after the delay, so a future cancelled while it waits never builds a
            // handler.
            if (mCancelled) {
                return;
            }
            handler = newHandler();
            run(handler);
        } catch (Exception e) {
            // An interrupt from cancel() lands here as InterruptedException and is swallowed
            // because mCancelled is set. Otherwise the handler, if one was built, sees the
            // exception first, and commitException drops it if the future has already ended.
            if (!mCancelled) {
                if (handler != null) {
                    handler.onException(new ExceptionEvent(this, e));
                }
                commitException(null, e);
            }
        } finally {
            // onDispose runs after every run that built a handler, whether it finished, failed or
            // was cancelled.
            if (handler != null) {
                handler.onDispose();
            }
        }
    }

    /**
     * A Context constructor is tried first; failing that, the no-argument constructor is used and
     * the field is set directly. Any other reflection failure reaches work() and is reported as an
     * exception.
     */
    private AgnettyHandler newHandler() throws Exception {
        try {
            return mHandlerClass.getConstructor(Context.class).newInstance(mContext);
        } catch (NoSuchMethodException e) {
            AgnettyHandler handler = mHandlerClass.getConstructor().newInstance();
            handler.mContext = mContext;
            return handler;
        }
    }

    private boolean isNetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Stops the future: its worker is interrupted and nothing more reaches the listener.
     */
    public void cancel() {
        // The flag is set before the interrupt, so the worker sees it when the interrupt wakes it.
        mCancelled = true;
        if (mTask != null) {
            // If execute() was never called or returned early, mTask is null and only the flag
            // changes.
            mTask.cancel(true);
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void commitStart(Object attach) {
        deliver(MSG_START, new AgnettyResult(attach, null, 0));
    }

    public void commitProgress(Object attach, int progress) {
        deliver(MSG_PROGRESS, new AgnettyResult(attach, null, progress));
    }

    public void commitComplete(Object attach) {
        // If a handler commits complete and then throws, the listener gets only onComplete,
        // because end() has already returned true once.
        if (end()) {
            deliver(MSG_COMPLETE, new AgnettyResult(attach, null, 100));
        }
    }

    public void commitException(Object attach, Exception e) {
        if (end()) {
            deliver(MSG_EXCEPTION, new AgnettyResult(attach, e, 0));
        }
    }

    /** True the first time only: a future ends once. */
    private synchronized boolean end() {
        // Being synchronized makes the check and the set one step, so two threads committing at
        // once cannot both pass.
        if (mEnded) {
            return false;
        }
        mEnded = true;
        return true;
    }

    private void deliver(final int what, final AgnettyResult result) {
        // Dropped before posting when no listener is set or the future is already cancelled.
        if (mListener == null || mCancelled) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because cancel() may run between the post and
                // its execution.
                if (mCancelled) {
                    return;
                }
                switch (what) {
                case MSG_START:
                    mListener.onStart(result);
                    break;
                case MSG_PROGRESS:
                    mListener.onProgress(result);
                    break;
                case MSG_COMPLETE:
                    mListener.onComplete(result);
                    break;
                case MSG_EXCEPTION:
                    mListener.onException(result);
                    break;
                case MSG_NET_UNAVAILABLE:
                    mListener.onNetUnavaiable(result);
                    break;
                }
            }
        });
    }
}
