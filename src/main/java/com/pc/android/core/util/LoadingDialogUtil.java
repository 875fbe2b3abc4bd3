/*
 * Supplies the loading dialog for video screens, reusing one the caller passes in.
 */
package com.pc.android.core.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialogUtil {

    /**
     * The caller's dialog when it gave one, else a cancelable spinner with a waiting text.
     */
    @SuppressWarnings("deprecation")
    public static Dialog create(Context context, Dialog dialog) {
        if (dialog != null) {
            return dialog;
        }
        // The dialog is returned unshown, so the caller must show and dismiss it.
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("视频加载中，请稍候…");
        // The back key can dismiss it.
        progress.setCancelable(true);
        return progress;
    }
}
