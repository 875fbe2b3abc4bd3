/*
 * Dialog click handler that ignores which button was pressed and always ends play through
 * stopAndSave.
 */
package com.pc.android.video.view;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final VideoPlayerView owner;

	ExitDialogListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.stopAndSave();
	}
}
