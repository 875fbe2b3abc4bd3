/*
 * Phone variant of VideoPlayerView. The constructor adds a small countdown label over the video
 * and stores it as the title view. The overrides fix the mobile flag, allow playback and decide
 * when back is handled here.
 */
package com.pc.android.video.view.moible;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.video.view.VideoPlayerView;

/**
 * The phone player: a countdown in the top right corner, the mobile web layer for the video's
 * page. Back over the video opens that page (the close screen) when the video has one; back over
 * the page, or with no page, asks before leaving.
 */
public class MobilePlayerView extends VideoPlayerView {

    public MobilePlayerView(Context context) {
        super(context);
        TextView countdown = new TextView(context);
        countdown.setTextColor(Color.WHITE);
        countdown.setTextSize(14);
        countdown.setBackgroundColor(Color.parseColor("#80000000"));
        int pad = DimenUtil.dpToPx(context, 6);
        // Vertical padding is half the horizontal: 6dp at the sides and, by integer halving of the
        // pixel value, about 3dp at top and bottom.
        countdown.setPadding(pad, pad / 2, pad, pad / 2);
        countdown.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.topMargin = DimenUtil.dpToPx(context, 10);
        params.rightMargin = DimenUtil.dpToPx(context, 10);
        // Placed in the video container at its top right, 10dp in from each edge; it starts
        // hidden.
        videoContainer.addView(countdown, params);
        titleView = countdown;
    }

    /**
     * Constant: it runs inside the super constructor.
     */
    @Override
    protected boolean isMobile() {
        return true;
    }

    @Override
    protected boolean supportsPlayback() {
        return true;
    }

    @Override
    public boolean handleBack() {
        // True only when the video has a page url and the web layer is not showing; an empty url,
        // or back pressed over the page, gives false.
        return !TextUtils.isEmpty(url) && controller.getVisibility() != View.VISIBLE;
    }
}
