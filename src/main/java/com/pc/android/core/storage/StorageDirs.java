/*
 * Resolves the SDK's named folders under one storage root and creates them on demand.
 */
package com.pc.android.core.storage;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folders: on external app storage when there is one, else internal.
 */
public class StorageDirs {

    /** Videos downloaded for playing (named by URL hash). */
    public static File getVideoDir(Context context) {
        return dir(context, "pingcoo/video");
    }

    /** Files saved at the user's request from the web page (named as in the URL). */
    public static File getDownloadDir(Context context) {
        return dir(context, "pingcoo/download");
    }

    private static File dir(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable; files then go to
        // internal storage, and files on one root are not found from the other.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        // mkdirs is called every time; an existing folder is kept and a failure is not reported.
        dir.mkdirs();
        return dir;
    }
}
