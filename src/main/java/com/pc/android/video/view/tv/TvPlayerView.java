/*
 * Television variant of VideoPlayerView. The constructor adds a larger countdown label with wider
 * margins over the video and stores it as the title view. The overrides mark it as not mobile,
 * allow playback and make handleBack return false in every case.
 */
package com.pc.android.video.view.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.video.view.VideoPlayerView;

/**
 * The television player: a larger countdown, the plain web layer and the remote-friendly exit
 * question; back always asks before leaving.
 */
public class TvPlayerView extends VideoPlayerView {

    public TvPlayerView(Context context) {
        super(context);
        TextView countdown = new TextView(context);
        countdown.setTextColor(Color.WHITE);
        countdown.setTextSize(20);
        countdown.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.topMargin = DimenUtil.dpToPx(context, 20);
        params.rightMargin = DimenUtil.dpToPx(context, 30);
        // Unlike the phone label it has no background or padding, so the text sits directly on the
        // video.
        videoContainer.addView(countdown, params);
        titleView = countdown;
    }

    /**
     * Constant: it runs inside the super constructor.
     */
    @Override
    protected boolean isMobile() {
        return false;
    }

    @Override
    protected boolean supportsPlayback() {
        return true;
    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
