/*
 * Background loop that polls the owner's video once a second and posts the remaining seconds to
 * ProgressHandler, since views may only be touched on the main thread.
 */
package com.pc.android.video.view;

class ProgressTicker implements Runnable {
    final VideoPlayerView owner;

    ProgressTicker(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posts the remaining seconds once a second while the video plays; ends when it stops.
        while (owner.videoView.isPlaying()) {
            // arg1 carries the remaining seconds; the what code 0 is not read by the handler.
            owner.handler.obtainMessage(0, owner.getRemainingSeconds(), 0).sendToTarget();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once.
                return;
            }
        }
    }
}
