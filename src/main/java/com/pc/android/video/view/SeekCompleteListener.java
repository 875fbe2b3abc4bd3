/*
 * Once a seek completes, restarts the video and the progress ticker directly, skipping the ready,
 * dialog and web-layer checks that startPlayback applies.
 */
package com.pc.android.video.view;

import android.media.MediaPlayer;
import android.util.Log;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final VideoPlayerView owner;

	SeekCompleteListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.d("pingcoo", "onSeekComplete");
		owner.videoView.start();
		owner.startProgressTicker();
	}
}
