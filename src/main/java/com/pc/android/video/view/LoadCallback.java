/*
 * Click listener for the exit question dialog; it ignores which button was pressed and only asks
 * the owner VideoPlayerView to resume.
 */
package com.pc.android.video.view;

import android.content.DialogInterface;

class LoadCallback implements DialogInterface.OnClickListener {
    final VideoPlayerView owner;

    LoadCallback(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "Go on watching" (or the back key) on the exit question: resume.
        owner.resumeAfterDialog();
    }
}
