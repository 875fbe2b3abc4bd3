/*
 * Handles MediaPlayer errors for a VideoPlayerView. It clears ready so that taps no longer open
 * the page, hides the loading view, shows a load-failed toast and hands off to the owner's
 * save-and-stop.
 */
package com.pc.android.video.view;

import android.media.MediaPlayer;

import com.pc.android.core.util.TextResources;
import com.pc.android.core.util.ToastUtil;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerView owner;

    ErrorListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The file cannot be played: say so, store the record and leave as uncompleted. Returning
        // true keeps VideoView from showing its own dialog.
        owner.ready = false;
        owner.hideLoading();
        ToastUtil.show(owner.getContext(), TextResources.getLoadFailedText(owner.getContext()));
        owner.saveProgressAndStop();
        return true;
    }
}
