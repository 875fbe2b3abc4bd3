/*
 * Phone web layer; it changes the settings of the WebView that the super constructor made.
 */
package com.pc.android.video.view.moible;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;

import com.pc.android.video.view.WebPageView;

/**
 * The web layer for phones: pages are laid out for the screen width and can be zoomed.
 */
public class MobileWebPageView extends WebPageView {

    public MobileWebPageView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        // A wide viewport with overview mode makes a page with a wide layout open zoomed out to
        // fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
    }
}
