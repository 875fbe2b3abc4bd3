/*
 * Uploads a batch of play records to the count URL in one POST and feeds each record's outcome
 * back into PlayDatabase. The outcome map is keyed by each record's timestamp, so the reply's keys
 * must be the ts values that were sent. The database is updated on both the success path and the
 * failure path, before the task returns or rethrows.
 */
package com.pc.android.video.task;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pc.android.core.callback.RequestCallback;
import com.pc.android.core.task.Task;
import com.pc.android.video.bean.VideoPlayInfo;
import com.pc.android.video.db.PlayDatabase;
import com.pc.android.video.url.ApiUrls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts the stored play records, keyed as the database columns, and applies the server's
 * per-record results (keyed by ts): 1 deletes the record, anything else counts a failed try. A
 * request that fails counts a failed try for every record.
 */
public class RecordSyncTask extends Task {

    /**
     * Must be set before call runs. A null list throws in the first loop, before any request is
     * made or the database changes.
     */
    private List<VideoPlayInfo> records;

    public RecordSyncTask(Context context, RequestCallback callback) {
        super(context, callback);
    }

    public RecordSyncTask setRecords(List<VideoPlayInfo> records) {
        this.records = records;
        return this;
    }

    @Override
    public Object call() throws Exception {
        JsonArray body = new JsonArray();
        // An empty list still posts an empty array.
        for (VideoPlayInfo info : records) {
            body.add(toJson(info));
        }
        Map<Long, Integer> results = new HashMap<Long, Integer>();
        try {
            JsonObject reply = parseReply(post(ApiUrls.getCountUrl(), body.toString()));
            // A reply without results leaves the map empty, and that empty map is what gets
            // applied and returned.
            if (reply.has("results")) {
                for (Map.Entry<String, JsonElement> e : reply.getAsJsonObject("results").entrySet()) {
                    // Example: {"results":{"100":1,"200":3}} gives {100=1, 200=3}, so record 100
                    // is deleted and record 200 counts a failed try. Records that share a
                    // timestamp share one entry.
                    results.put(Long.parseLong(e.getKey()), e.getValue().getAsInt());
                }
            }
        } catch (Exception e) {
            // Every failure lands here, including a non-numeric key while reading results. Each
            // entry is overwritten with 0, so all records count a failed try even if some results
            // were already read.
            for (VideoPlayInfo info : records) {
                results.put(info.getTimestamp(), 0);
            }
            PlayDatabase.getInstance(context).applyRecordUpdates(results);
            // The exception still reaches the caller after the database update.
            throw e;
        }
        PlayDatabase.getInstance(context).applyRecordUpdates(results);
        return results;
    }

    /**
     * The key names are kept exactly as given; only ts is matched back against the reply.
     */
    private static JsonObject toJson(VideoPlayInfo info) {
        JsonObject o = new JsonObject();
        o.addProperty("vi", info.getId());
        o.addProperty("u", info.getUserId());
        o.addProperty("n", info.getNetworkType());
        o.addProperty("ts", info.getTimestamp());
        o.addProperty("ppts", info.getPlayDuration());
        o.addProperty("prd", info.getStatus());
        o.addProperty("bvr", info.getRetryCount());
        o.addProperty("bvts", info.getStartTime());
        o.addProperty("qpts", info.getEndTime());
        o.addProperty("fpts", info.getBufferTime());
        o.addProperty("hlts", info.getTotalTime());
        o.addProperty("hlf", info.getH5LoadFrequency());
        o.addProperty("cbhlf", info.getCloseButtonH5LoadFrequency());
        o.addProperty("cvhlf", info.getClickVideoH5LoadFrequency());
        o.addProperty("rf", info.getPlayCount());
        o.addProperty("dsts", info.getLastPlayTime());
        o.addProperty("dsf", info.getResultCode());
        o.addProperty("lt", info.getLogType());
        return o;
    }
}
