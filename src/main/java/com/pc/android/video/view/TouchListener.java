/*
 * Touch listener on the video. A completed tap opens the detail page only when the video is ready,
 * has a page url and no page is already showing.
 */
package com.pc.android.video.view;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final VideoPlayerView owner;

    TouchListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap on the playing video pauses it and opens the video's page over it.
        if (event.getAction() == MotionEvent.ACTION_UP && owner.ready && !TextUtils.isEmpty(owner.url)
                && owner.controller.getVisibility() != View.VISIBLE) {
            owner.pauseIfPlaying();
            owner.showWebPage(PlayerExitReason.CLICK_DETAIL_BUTTON);
        }
        // Every event is consumed, so touches on the video surface are never passed on.
        return true;
    }
}
