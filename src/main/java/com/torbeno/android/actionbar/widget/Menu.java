/*
 * Base of the action bar items. The constructor inflates the given layout and keeps the root view,
 * and subclasses look up their child views in it. The click listener is only stored here.
 */
package com.torbeno.android.actionbar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * An item of the action bar, backed by a view inflated from the item's layout. ActionBar adds the
 * view and reports its clicks to the item's OnMenuListener.
 */
public abstract class Menu {
    protected Context mContext;
    protected View mView;
    private OnMenuListener mMenuListener;

    protected Menu(Context context, int layoutId) {
        this.mContext = context;
        // Inflating with no parent leaves the root's layout params unset until the view is added
        // somewhere.
        this.mView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getView() {
        return this.mView;
    }

    public OnMenuListener getOnMenuListener() {
        return this.mMenuListener;
    }

    public void setOnMenuListener(OnMenuListener listener) {
        this.mMenuListener = listener;
    }

    public interface OnMenuListener {
        public void onItemClick(Menu menu);
    }
}
