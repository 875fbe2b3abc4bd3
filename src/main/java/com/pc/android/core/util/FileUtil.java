/*
 * Derives a local file name from a download URL and checks that external storage is mounted, the
 * same test StorageUtil.isAvailable makes.
 */
package com.pc.android.core.util;

import android.os.Environment;

public class FileUtil {

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The last path segment of a URL without its query, e.g. "a.apk" for
     * "http://h/d/a.apk?x=1"; the URL's hash when it has none.
     */
    public static String getFileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int hash = path.indexOf('#');
        if (hash >= 0) path = path.substring(0, hash);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? HashUtil.hash(url) : name;
    }
}
