/*
 * Opens the system package installer for an apk file on disk by sending it an ACTION_VIEW intent
 * with the apk MIME type.
 */
package com.torbeno.android.agnetty.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class PackageUtil {

    /**
     * Hands the apk to the system installer. A context that is not an Activity starts it in a new
     * task.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // The flag is added for every context, Activity or not, which lets an Application or
        // Service context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
