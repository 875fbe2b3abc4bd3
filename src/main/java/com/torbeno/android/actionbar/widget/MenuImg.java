/*
 * Image item. It finds its ImageView in the inflated layout once, in the constructor, and both
 * setters write to that view.
 */
package com.torbeno.android.actionbar.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torbeno.android.actionbar.R;

/**
 * A menu shown as an image, from abb_layout_menu_img.
 */
public class MenuImg extends Menu {
    private ImageView mIvImg;

    public MenuImg(Context context) {
        super(context, R.layout.abb_layout_menu_img);
        this.mIvImg = (ImageView) this.mView.findViewById(R.id.abb_actionbar_menu_id_img);
    }

    /**
     * Non-positive ids are ignored.
     */
    public void setImage(int resId) {
        // Zero or a negative value leaves the current image in place.
        if (resId > 0) {
            this.mIvImg.setImageResource(resId);
        }
    }

    /**
     * Unlike the id overload, this one has no guard, so the drawable is passed on as given.
     */
    public void setImage(Drawable drawable) {
        this.mIvImg.setImageDrawable(drawable);
    }
}
