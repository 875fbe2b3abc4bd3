/*
 * Thin wrappers over android.util.Log debug and error output that always log under the same fixed
 * tag.
 */
package com.torbeno.android.agnetty.utils;

import android.util.Log;

/**
 * Logs under one tag, so the framework's and the app's messages can be filtered together.
 */
public class LogUtil {

    private static final String TAG = "agnetty";

    public static void d(String msg) {
        // String.valueOf passes a null message on as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
