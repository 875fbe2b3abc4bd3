package com.pc.android.core.view;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class ProgressChromeClient
        extends WebChromeClient {

    final ProgressWebView webView;

    public ProgressChromeClient(ProgressWebView paramProgressWebView) {
        this.webView = paramProgressWebView;
    }

    /**
     * Returning true means the page is not given the default alert. The result is confirmed at
     * once so the script can continue. 1 is a long toast.
     */
    public boolean onJsAlert(WebView paramWebView, String paramString1,
                             String paramString2, JsResult paramJsResult) {
        Toast.makeText(this.webView.getContext().getApplicationContext(),
                paramString2, 1).show();
        paramJsResult.confirm();
        return true;
    }

    /**
     * Every exit resolves the result: the positive button confirms, and the neutral button or a
     * cancel cancels.
     */
    public boolean onJsConfirm(WebView paramWebView, String paramString1,
                               String paramString2, JsResult paramJsResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(paramWebView.getContext());
        builder.setMessage(paramString2)
                .setPositiveButton("确定", new ConfirmClickListener(this, paramJsResult))
                .setNeutralButton("取消", new CancelClickListener(this, paramJsResult));
        builder.setOnCancelListener(new CancelListener(this, paramJsResult));
        builder.create().show();
        return true;
    }

    /**
     * Forwards the 0-100 load progress to the owning view.
     */
    public void onProgressChanged(WebView paramWebView, int paramInt) {
        webView.updateProgress(paramInt);
        super.onProgressChanged(paramWebView, paramInt);
    }
}
