/*
 * Key listener for a WebPageView that walks the back key through the page history before it calls
 * the owner's listener.
 */
package com.pc.android.video.view;

import android.view.KeyEvent;
import android.view.View;

class WebKeyListener implements View.OnKeyListener {
    final WebPageView owner;

    WebKeyListener(WebPageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back goes back in the page history first; with none left it leaves the web layer.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Other keys are not consumed, so the view handles them as usual.
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (owner.webView.canGoBack()) {
                owner.webView.goBack();
            } else if (owner.listener != null) {
                owner.listener.onPause();
            }
        }
        // Back is consumed on both down and up, but only the up acts, so one press is handled
        // once.
        return true;
    }
}
