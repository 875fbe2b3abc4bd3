/*
 * Factory for the init task and for chained tasks that share one context and callback.
 */
package com.pc.android.core.request;

import android.content.Context;

import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.task.Task;

/**
 * Joins tasks into one that runs them in order on a single worker thread. The first failure
 * stops the chain; the last task's result goes to its callback.
 */
public class TaskChain {

    public static Task createInitTask(Context context, RequestCallback callback) {
        return new InitTask(context, callback);
    }

    /**
     * Null tasks are skipped (the optional middle slot).
     */
    public static Task combine(Task first, Task optional, Task last) {
        // last is passed twice: once to supply the chain's context and callback, and again as the
        // final step, so it must not be null.
        return new ChainTask(last, first, optional, last);
    }

    private static class ChainTask extends Task {
        private final Task[] tasks;

        ChainTask(Task last, Task... tasks) {
            super(last.getContext(), last.getCallback());
            this.tasks = tasks;
        }

        @Override
        public Object call() throws Exception {
            Object result = null;
            for (Task task : tasks) {
                if (task != null) {
                    // Each step's call runs directly on this thread, so only the chain's callback
                    // fires, never the steps' own. The value left after the loop is the result of
                    // the last non-null task.
                    result = task.call();
                }
            }
            return result;
        }
    }
}
