/*
 * Text item. It finds its TextView once in the constructor, and both title setters write to it.
 */
package com.torbeno.android.actionbar.widget;

import android.content.Context;
import android.widget.TextView;

import com.torbeno.android.actionbar.R;

/**
 * A menu shown as a text, from abb_layout_menu_txt.
 */
public class MenuTxt extends Menu {
    private TextView mTvTxt;

    public MenuTxt(Context context) {
        super(context, R.layout.abb_layout_menu_txt);
        this.mTvTxt = (TextView) this.mView.findViewById(R.id.abb_actionbar_menu_id_txt);
    }

    /**
     * Non-positive ids are ignored.
     */
    public void setTitle(int txtResId) {
        if (txtResId > 0) {
            this.mTvTxt.setText(txtResId);
        }
    }

    public void setTitle(String txt) {
        // Unlike the id overload, this one has no guard, so any string is passed on as given.
        this.mTvTxt.setText(txt);
    }
}
