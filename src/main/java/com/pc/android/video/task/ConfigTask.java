/*
 * Runs the config request and hands the seven parsed values to StatsCache.record. The task's only
 * effect is that update; it returns no result object.
 */
package com.pc.android.video.task;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.task.Task;
import com.pc.android.core.task.TaskException;
import com.pc.android.video.cache.StatsCache;
import com.pc.android.video.url.ApiUrls;

/**
 * Fetches the play switches per network and the record retry limit, and stores them in
 * StatsCache.
 */
public class ConfigTask extends Task {

    public ConfigTask(Context context, RequestCallback callback) {
        super(context, callback);
    }

    @Override
    public Object call() throws Exception {
        JsonObject reply = parseReply(get(ApiUrls.getCountUrl()));
        try {
            // All seven arguments are evaluated before record runs, so one missing or non-numeric
            // key leaves StatsCache untouched. A missing key gives null here, which throws a
            // NullPointerException.
            StatsCache.record(reply.get("wifi").getAsInt(), reply.get("fivegwap").getAsInt(),
                    reply.get("threegving").getAsInt(), reply.get("threeg").getAsInt(),
                    reply.get("twvwap").getAsInt(), reply.get("twewap").getAsInt(),
                    reply.get("start").getAsLong());
        } catch (RuntimeException e) {
            // Every such parse failure becomes one ERROR_DATA error carrying the whole reply.
            // Failures inside get or parseReply happen outside this try and pass through
            // unchanged.
            throw new TaskException(ERROR_DATA, "bad config: " + reply);
        }
        return null;
    }
}
