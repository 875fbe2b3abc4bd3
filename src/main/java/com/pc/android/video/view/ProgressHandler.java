/*
 * Main-thread handler that turns ProgressTicker's messages into the countdown text; binding it to
 * the main looper lets the background ticker update a view.
 */
package com.pc.android.video.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {
    final VideoPlayerView owner;

    ProgressHandler(VideoPlayerView owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 is the remaining seconds, shown as the countdown.
        owner.showTitle(msg.arg1 + "s");
    }
}
