/*
 * Base dialog that runs the three build steps in onCreate, after the platform's own onCreate, and
 * leaves each step to subclasses.
 */
package com.torbeno.android.agnetty.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A dialog built in three steps when it is created: the frame (initBaseViews), the content layout
 * (initLayout), then the content's views (initViews).
 */
public abstract class AbsDialog extends Dialog {

    public AbsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseViews();
        // These steps run once per onCreate, which a Dialog receives when it is first created or
        // shown.
        initLayout();
        initViews();
    }

    protected abstract void initBaseViews();

    protected abstract void initLayout();

    protected abstract void initViews();
}
