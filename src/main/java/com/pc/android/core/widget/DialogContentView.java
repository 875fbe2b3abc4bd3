/*
 * Configures the shared confirm layout with the labels for the player's exit question and adds no
 * behaviour of its own.
 */
package com.pc.android.core.widget;

import android.content.Context;

import com.pc.android.core.view.ConfirmView;

/**
 * Body of the player's exit question: confirm leaves, cancel goes on watching.
 */
public class DialogContentView extends ConfirmView {

    public DialogContentView(Context context) {
        super(context);
        setConfirmText("退出");
        setCancelText("继续观看");
    }
}
