/*
 * Returns the image cache folder under the app's internal cache dir, calling mkdirs on every call;
 * an existing folder is left as it is.
 */
package com.pc.android.core.config;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its image cache.
 */
public class CacheConfig {

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "pingcoo/images");
        dir.mkdirs();
        return dir;
    }
}
