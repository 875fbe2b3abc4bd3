/*
 * Each call builds a new ConfirmView with fixed button labels; the builder holds the context only
 * to construct it.
 */
package com.pc.android.video.view.dialog;

import android.content.Context;

import com.pc.android.core.view.ConfirmView;

/**
 * Builds the body of the player's error alerts.
 */
public class AlertDialogBuilder {

    private final Context context;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * singleButton leaves only the centred "确定" button (id 4).
     */
    public ConfirmView create(boolean singleButton) {
        ConfirmView view = new ConfirmView(context);
        view.setConfirmText("确定");
        // In single-button mode both labels are 确定; otherwise the cancel label is 取消.
        view.setCancelText(singleButton ? "确定" : "取消");
        view.setSingleButtonMode(singleButton);
        return view;
    }
}
