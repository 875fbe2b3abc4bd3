/*
 * Checks whether external storage is mounted read-write before files are saved there.
 */
package com.pc.android.core.util;

import android.os.Environment;

public class StorageUtil {

    /**
     * External storage is mounted and writable.
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
