/*
 * Tab item. It looks up its title TextView once after inflation and keeps selection only as the
 * root view's selected state: setTabSelected and setTabReselected set it to true, and
 * setTabUnselected clears it. The tab listener is stored apart from the inherited menu listener.
 */
package com.torbeno.android.actionbar.widget;

import android.content.Context;
import android.widget.TextView;

import com.torbeno.android.actionbar.R;

/**
 * A tab of the action bar's tab strip, from abb_layout_menu_tab. The selected tab's view is in the
 * selected state, which its selector drawables show. ActionBar calls the setTab* methods and then
 * the tab's OnTabListener.
 */
public class MenuTab extends Menu {
    private TextView mTvTxt;
    private OnTabListener mTabListener;

    public MenuTab(Context context) {
        super(context, R.layout.abb_layout_menu_tab);
        this.mTvTxt = (TextView) this.mView.findViewById(R.id.abb_actionbar_menu_tab_id_txt);
    }

    public void setTitle(String txt) {
        this.mTvTxt.setText(txt);
    }

    public void setTabSelected() {
        this.mView.setSelected(true);
    }

    /**
     * Sets the same state as setTabSelected, so calling it on a selected tab changes nothing
     * visible.
     */
    public void setTabReselected() {
        this.mView.setSelected(true);
    }

    public void setTabUnselected() {
        this.mView.setSelected(false);
    }

    public OnTabListener getOnTabListener() {
        return this.mTabListener;
    }

    public void setOnTabListener(OnTabListener listener) {
        this.mTabListener = listener;
    }

    public interface OnTabListener {
        public void onTabSelected(MenuTab tab);

        public void onTabUnselected(MenuTab tab);

        public void onTabReselected(MenuTab tab);
    }
}
