/*
 * Converts a reply's "data" element into a list of VideoData, using one shared Gson instance.
 */
package com.pc.android.video.task;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pc.android.core.task.Task;
import com.pc.android.core.task.TaskException;
import com.pc.android.video.bean.VideoData;

import java.util.ArrayList;

/**
 * Reads the "data" array of a list reply into VideoData items.
 */
class VideoListParser {

    private static final Gson GSON = new Gson();

    static ArrayList<VideoData> parse(JsonObject reply) throws TaskException {
        try {
            // The anonymous TypeToken keeps the element type. A missing or null data element makes
            // Gson return null, which becomes an empty list, so "no data" and "no videos" look the
            // same to callers.
            ArrayList<VideoData> videos = GSON.fromJson(reply.get("data"), new TypeToken<ArrayList<VideoData>>() {}.getType());
            return videos != null ? videos : new ArrayList<VideoData>();
        } catch (RuntimeException e) {
            // Any item Gson cannot read, such as an object where a number belongs, fails the whole
            // list with ERROR_DATA.
            throw new TaskException(Task.ERROR_DATA, "bad video list: " + e.getMessage());
        }
    }
}
