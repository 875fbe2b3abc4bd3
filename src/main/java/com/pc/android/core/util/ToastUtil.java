/*
 * Shows short or long toasts through the application context, so a toast never holds on to the
 * activity that asked for it.
 */
package com.pc.android.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as show, with the short duration.
     */
    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /**
     * Errors stay on screen longer.
     */
    public static void showErrorToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
