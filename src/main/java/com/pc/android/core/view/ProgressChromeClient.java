/*
 * WebChromeClient that replaces the WebView's JavaScript dialogs and passes loading progress to
 * its ProgressWebView. An alert becomes a long toast and is confirmed at once. A confirm() call
 * opens an AlertDialog whose three listeners each settle the JsResult, so the page script is
 * released however the dialog ends. Progress goes to the owning view before the default handling.
 */
package com.pc.android.core.view;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class ProgressChromeClient
        extends WebChromeClient {

    final ProgressWebView webView;

    public ProgressChromeClient(ProgressWebView webView) {
        this.webView = webView;
    }

    /**
     * Returning true means the page is not given the default alert. The result is confirmed at
     * once so the script can continue.
     */
    public boolean onJsAlert(WebView view, String url,
                             String message, JsResult result) {
        Toast.makeText(this.webView.getContext().getApplicationContext(),
                message, Toast.LENGTH_LONG).show();
        result.confirm();
        return true;
    }

    public boolean onJsConfirm(WebView view, String url,
                               String message, JsResult result) {
        // The dialog needs the calling WebView's context to show, while the alert toast uses the
        // application context. Returning true keeps WebView from showing its own dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message)
                .setPositiveButton("确定", new ConfirmClickListener(this, result))
                .setNeutralButton("取消", new CancelClickListener(this, result));
        // Catches dismissal by back key, which neither button sees. Without it the result would
        // stay unanswered and the script would stay blocked.
        builder.setOnCancelListener(new CancelListener(this, result));
        builder.create().show();
        return true;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        webView.updateProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
