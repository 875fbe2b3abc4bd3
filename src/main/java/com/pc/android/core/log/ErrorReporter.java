/*
 * Logs one error line under the tag "pingcoo"; for example, type "video", code "404" and message
 * "not found" print as "video [404] not found url=" followed by the URL.
 */
package com.pc.android.core.log;

import android.content.Context;
import android.util.Log;

/**
 * Writes SDK errors to the device log; no error endpoint exists on the server.
 */
public class ErrorReporter {

    public static void report(Context context, String type, String code, String message, String url) {
        Log.e("pingcoo", type + " [" + code + "] " + message + " url=" + url);
    }
}
