/*
 * Dialog body for remote-control use; the constructor only changes focus on the buttons that
 * DialogContentView already made.
 */
package com.pc.android.video.view.dialog;

import android.content.Context;

import com.pc.android.core.widget.DialogContentView;

/**
 * The exit question for a remote control: both buttons take focus, and "go on watching" has it
 * first.
 */
public class PlayerDialogContent extends DialogContentView {

    public PlayerDialogContent(Context context) {
        super(context);
        confirmButton.setFocusable(true);
        cancelButton.setFocusable(true);
        // Focus is requested after both buttons are made focusable, since a view that is not
        // focusable cannot take it.
        cancelButton.requestFocus();
    }
}
