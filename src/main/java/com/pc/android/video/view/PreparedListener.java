/*
 * Reacts to the video becoming playable. It marks the owner ready, hides the loading view and
 * fills in the play record's length and buffer time before the owner's start hooks run.
 */
package com.pc.android.video.view;

import android.media.MediaPlayer;

import com.pc.android.core.util.TimeUtil;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerView owner;

    PreparedListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Records the video length and how long it took from the play request to a playable file,
        // then starts unless a dialog or the web layer is up (they start it when they close).
        owner.ready = true;
        owner.hideLoading();
        if (owner.playInfo != null) {
            // Integer division drops the fraction, so 95500 gives 95.
            owner.playInfo.setTotalTime(owner.getDuration() / 1000);
            // Seconds between the stored request timestamp and now; a timestamp of 100 read at 103
            // records 3.
            owner.playInfo.setBufferTime(TimeUtil.currentSeconds() - owner.playInfo.getTimestamp());
        }
        owner.onPlayStart();
        owner.startPlayback();
    }
}
