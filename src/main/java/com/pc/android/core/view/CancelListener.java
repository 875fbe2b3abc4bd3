/*
 * Runs when the dialog is cancelled instead of closed by a button, for example by the back key. It
 * cancels the stored JsResult so the page script still gets an answer.
 */
package com.pc.android.core.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelListener implements DialogInterface.OnCancelListener {


    private final JsResult jsResult;
    final ProgressChromeClient client;

    CancelListener(ProgressChromeClient chromeClient, JsResult result) {
        this.client = chromeClient;
        this.jsResult = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.jsResult.cancel();
    }
}
