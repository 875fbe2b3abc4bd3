/*
 * Sets up a WebView with JavaScript enabled and draws a horizontal progress bar as a child at its
 * top edge. The chrome client built in the constructor is handed this view, and updateProgress
 * shows or hides the bar.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.pc.android.core.util.DimenUtil;

/**
 * A WebView with a thin load-progress bar along its top. Network images stay blocked until a
 * page has finished, so the text shows first.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(true);
        // The horizontal style attribute gives a bar instead of the default spinner. A max of 100
        // matches WebView's 0 to 100 progress scale.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView is an AbsoluteLayout, so the bar is placed at x 0, y 0, spans the full width and
        // is 3dp high.
        addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 3), 0, 0));
        // Setting another chrome client later replaces this one.
        setWebChromeClient(new ProgressChromeClient(this));
    }

    /**
     * Shows the bar while loading and hides it at 100.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // Any value below 100 shows the bar again, so a new load brings it back.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
