/*
 * Dialog button listener that confirms the stored JsResult, giving the page script a positive
 * answer. ProgressChromeClient attaches it to the confirm dialog's positive button.
 */
package com.pc.android.core.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener implements DialogInterface.OnClickListener {


    private final JsResult jsResult;
    final ProgressChromeClient client;

    ConfirmClickListener(ProgressChromeClient chromeClient, JsResult result) {
        this.client = chromeClient;
        this.jsResult = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.jsResult.confirm();
    }
}
