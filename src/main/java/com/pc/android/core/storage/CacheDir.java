/*
 * Delegates to StorageDirs.getVideoDir, so pre-cache and playback share one folder, created if
 * missing.
 */
package com.pc.android.core.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the next video is pre-cached. It is the video dir itself, so a pre-cached file is found
 * by the player's own download under the same hashed name.
 */
public class CacheDir {

    public static File get(Context context) {
        return StorageDirs.getVideoDir(context);
    }
}
