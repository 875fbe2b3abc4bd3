/*
 * Relays MediaPlayer's completion to its VideoPlayerView, setting the owner's playCompleted flag
 * before the end screen opens, so that ControllerCallback's back handling later sees the play as
 * finished.
 */
package com.pc.android.video.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerView owner;

    CompletionListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks the play as complete and shows the end screen (or finishes at once when the
        // video has no page).
        owner.playCompleted = true;
        owner.showEndScreen(PlayerExitReason.VIDEO_PLAY_COMPLETED);
    }
}
