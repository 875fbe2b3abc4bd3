/*
 * Builds a custom action bar by inflating abb_layout_actionbar and holding references to its back,
 * logo, title, right-hand menu, custom and tab views. Setters show their item and make the bar row
 * visible. The matching hide methods call showOrHideMenuBar, which hides the row only when nothing
 * in it remains visible. Menus are added to the right-hand area, and tabs to a separate centred
 * strip whose selection is tracked in mCurTabIndex. Clicks on the fixed items go through onClick
 * to whichever listener has been set, while menu and tab views get their own click listeners when
 * added.
 */
package com.torbeno.android.actionbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.actionbar.R;

public class ActionBar extends LinearLayout implements View.OnClickListener{
    private LinearLayout mActionBarView;
    private RelativeLayout mActionBarMenuView;
    private LinearLayout mActionBarTabView;
    private FrameLayout mActionBarCustomView;
    private ImageView mIvBack;
    private TextView mTvExtBack;
    private ImageView mIvLogo;
    private TextView mTvTitle;
    private LinearLayout mLlRight;
    private OnBackListener mBackListener;
    private OnLogoListener mLogoListener;
    private OnTitleListener mTitleListener;
    /**
     * This is the position of the selected tab in the tab strip, with -1 meaning none. It must be
     * kept in step with every tab insert and removal, because setCurrentTab uses it to find the
     * previously selected tab.
     */
    private int mCurTabIndex;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added with full width and wrapped
        // height, so those sizes replace any in the layout root.
        this.mActionBarView = (LinearLayout) inflater.inflate(R.layout.abb_layout_actionbar, null);
        this.addView(mActionBarView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.mActionBarMenuView = (RelativeLayout) this.mActionBarView.findViewById(R.id.abb_actionbar_id_root);
        this.mActionBarTabView = (LinearLayout) this.mActionBarView.findViewById(R.id.abb_actionbar_tab_id_root);
        this.mActionBarCustomView = (FrameLayout) this.mActionBarView.findViewById(R.id.abb_actionbar_id_custom);
        this.mIvBack = (ImageView) this.mActionBarView.findViewById(R.id.abb_actionbar_id_back);
        this.mTvExtBack = (TextView) this.mActionBarView.findViewById(R.id.abb_actionbar_id_ext_back);
        this.mIvLogo = (ImageView) this.mActionBarView.findViewById(R.id.abb_actionbar_id_logo);
        this.mTvTitle = (TextView) this.mActionBarView.findViewById(R.id.abb_actionbar_id_title);
        this.mLlRight = (LinearLayout) this.mActionBarView.findViewById(R.id.abb_actionbar_id_right);

        this.mActionBarTabView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        this.mIvBack.setOnClickListener(this);
        this.mTvExtBack.setOnClickListener(this);
        this.mIvLogo.setOnClickListener(this);
        this.mTvTitle.setOnClickListener(this);

        // Starts at -1 so that the first addTab selects a tab automatically.
        this.mCurTabIndex = -1;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The icon and the text form of the back button both lead to the same back listener.
        if (id == R.id.abb_actionbar_id_back || id ==R.id.abb_actionbar_id_ext_back) {
            this.onBack();
        } else if (id == R.id.abb_actionbar_id_logo) {
            this.onLogo();
        } else if (id == R.id.abb_actionbar_id_title) {
            this.onTitle();
        }
    }
    public void setBack(int resId) {
        // A non-positive id is ignored, leaving the bar unchanged. The icon form is shown and the
        // text form hidden, because only one of the two back views is visible at a time.
        if (resId > 0) {
            this.mTvExtBack.setVisibility(View.GONE);
            this.mIvBack.setVisibility(View.VISIBLE);
            this.mIvBack.setImageResource(resId);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    public void setBack(int resId, int txtResId) {
        // Both ids must be positive, or nothing changes; the icon is drawn to the left of the
        // text.
        if (resId > 0 && txtResId > 0) {
            this.mIvBack.setVisibility(View.GONE);
            this.mTvExtBack.setVisibility(View.VISIBLE);
            this.mTvExtBack.setText(txtResId);
            this.mTvExtBack.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    public void setBack(int resId, String txt) {
        // Only the icon id is checked, so a null or empty txt still switches to the text form.
        if (resId > 0) {
            this.mIvBack.setVisibility(View.GONE);
            this.mTvExtBack.setVisibility(View.VISIBLE);
            this.mTvExtBack.setText(txt);
            this.mTvExtBack.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    public void hideBack() {
        this.mIvBack.setVisibility(View.GONE);
        this.mTvExtBack.setVisibility(View.GONE);
        this.showOrHideMenuBar();
    }
    public void setLogo(int resId) {
        if (resId > 0) {
            this.mIvLogo.setVisibility(View.VISIBLE);
            this.mIvLogo.setImageResource(resId);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    public void hideLogo() {
        this.mIvLogo.setVisibility(View.GONE);
        this.showOrHideMenuBar();
    }
    public void setTitle(int txtResId) {
        if (txtResId > 0) {
            this.mTvTitle.setVisibility(View.VISIBLE);
            this.mTvTitle.setText(txtResId);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    public void setTitleImg(int resId) {
        if (resId > 0) {
            this.mTvTitle.setVisibility(View.VISIBLE);
            // The image is set as the title view's background, so any title text set earlier still
            // shows over it.
            this.mTvTitle.setBackgroundResource(resId);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Unlike the int overload, this has no guard, so any string, including null, shows the title.
     */
    public void setTitle(String txt) {
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(txt);
        this.mActionBarMenuView.setVisibility(View.VISIBLE);
    }
    public void hideTitle() {
        this.mTvTitle.setVisibility(View.GONE);
        this.showOrHideMenuBar();
    }
    public void setCustomView(View view) {
        if (view != null) {
            // Earlier content is removed first, so the custom area holds at most one view.
            this.mActionBarCustomView.removeAllViews();
            this.mActionBarCustomView.setVisibility(View.VISIBLE);
            this.mActionBarCustomView.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    public void setCustomView(int resId) {
        if (resId > 0) {
            this.mActionBarCustomView.removeAllViews();
            // Inflated without a parent, so the sizes given to addView below apply.
            View view = LayoutInflater.from(this.getContext()).inflate(resId, null);
            this.mActionBarCustomView.setVisibility(View.VISIBLE);
            this.mActionBarCustomView.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    public void hideCustomView() {
        // This also hides the bar row directly instead of going through showOrHideMenuBar, so the
        // row stays hidden until a setter shows it again.
        this.mActionBarCustomView.setVisibility(View.GONE);
        this.mActionBarMenuView.setVisibility(View.GONE);
    }
    public void setOnBackListener(OnBackListener listener) {
        this.mBackListener = listener;
    }
    public void setOnLogoListener(OnLogoListener listener) {
        this.mLogoListener = listener;
    }
    public void setOnTitleListener(OnTitleListener listener) {
        this.mTitleListener = listener;
    }
    public int getMenuCount() {
        return this.mLlRight.getChildCount();
    }
    public void addMenu(final Menu menu) {
        if (menu != null) {
            int index = this.getMenuCount();
            this.addMenu(menu, index);
        }
    }
    public void addMenu(final Menu menu, int index) {
        // The index may equal the count, which appends; anything outside 0 to count is ignored.
        // For example, with 2 menus, index 2 appends and index 3 does nothing.
        if (menu != null && index >= 0 && index <= getMenuCount()) {
            View view = menu.getView();
            // The tag links the view back to its Menu.
            view.setTag(menu);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set or changed after the
                    // menu has been added.
                    Menu.OnMenuListener listener = menu.getOnMenuListener();
                    if (listener != null) {
                        listener.onItemClick(menu);
                    }
                }
            });
            this.mLlRight.addView(view, index);
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    public void removeMenu(Menu menu) {
        if (menu != null) {
            // The menu's view is removed from the right-hand area, after which the bar row is
            // hidden if nothing else is visible.
            this.mLlRight.removeView(menu.getView());
            this.showOrHideMenuBar();
        }
    }
    public void removeMenuAt(int index) {
        if (index >= 0 && index < this.getMenuCount()) {
            this.mLlRight.removeViewAt(index);
            this.showOrHideMenuBar();
        }
    }
    public void removeAllMenus() {
        this.mLlRight.removeAllViews();
        this.showOrHideMenuBar();
    }
    public int getTabCount() {
        return this.mActionBarTabView.getChildCount();
    }
    public void addTab(final MenuTab tab) {
        addTab(tab, getTabCount(), false);
    }
    public void addTab(final MenuTab tab, int index) {
        addTab(tab, index, false);
    }
    public void addTab(final MenuTab tab, boolean isSelect) {
        addTab(tab, getTabCount(), isSelect);
    }
    public void addTab(MenuTab tab, final int index, final boolean isSelect) {
        // As with menus, an index equal to the count appends, and an out-of-range index or null
        // tab is ignored.
        if (tab != null && index >= 0 && index <= this.getTabCount()) {
            View view = tab.getView();
            view.setTag(tab);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, so it stays right after other tabs
                    // are inserted or removed.
                    setCurrentTab(mActionBarTabView.indexOfChild(v));
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.mActionBarTabView.addView(view, index, layoutParams);

            // With no selection, the strip is shown and position 0 is selected, whatever index or
            // isSelect say. For example, if removeTab cleared the selection and a tab is then
            // added at 2 with isSelect true, tab 0 becomes selected.
            if (this.mCurTabIndex == -1) {
                this.mActionBarTabView.setVisibility(View.VISIBLE);
                this.setCurrentTab(0);
            } else {
                // Inserting at or before the selected position shifts it up, so it keeps pointing
                // at the same tab. For example, with current 1 and an insert at 0, current becomes
                // 2.
                if (index <= this.mCurTabIndex) {
                    this.mCurTabIndex++;
                }
                if (isSelect) {
                    this.setCurrentTab(index);
                }
            }
        }
    }
    public void setCurrentTab(int index) {
        // Out-of-range indexes are ignored. Each child's tag is read as its MenuTab, which relies
        // on addTab having set it.
        if (index >= 0 && index < this.getTabCount()) {
            if (mCurTabIndex == -1) {
                MenuTab tab = (MenuTab) this.mActionBarTabView.getChildAt(index).getTag();
                MenuTab.OnTabListener listener = tab.getOnTabListener();
                mCurTabIndex = index;
                tab.setTabSelected();
                if (listener != null) {
                    listener.onTabSelected(tab);
                }
            } else {
                // Selecting the current tab again only fires the reselect hooks; the index does
                // not change.
                if (index == mCurTabIndex) {
                    MenuTab tab = (MenuTab) this.mActionBarTabView.getChildAt(index).getTag();
                    MenuTab.OnTabListener listener = tab.getOnTabListener();
                    tab.setTabReselected();
                    if (listener != null) {
                        listener.onTabReselected(tab);
                    }
                } else {
                    MenuTab tab = (MenuTab) this.mActionBarTabView.getChildAt(index).getTag();
                    MenuTab.OnTabListener listener = tab.getOnTabListener();
                    MenuTab oldTab = (MenuTab) this.mActionBarTabView.getChildAt(mCurTabIndex).getTag();
                    MenuTab.OnTabListener oldListener = oldTab.getOnTabListener();

                    // The index is updated before any listener runs, so getCurrentTabIndex already
                    // returns the new tab inside the callbacks. The new tab's onTabSelected fires
                    // before the old tab's onTabUnselected.
                    mCurTabIndex = index;
                    tab.setTabSelected();
                    oldTab.setTabUnselected();

                    if (listener != null) {
                        listener.onTabSelected(tab);
                    }
                    if (oldListener != null) {
                        oldListener.onTabUnselected(oldTab);
                    }
                }
            }
        }
    }
    public int getCurrentTabIndex() {
        return this.mCurTabIndex;
    }
    /**
     * Removing the selected tab leaves none selected (-1); removing one before it moves
     * mCurTabIndex down with it.
     */
    public void removeTab(MenuTab tab) {
        if (tab != null) {
            // The position is taken before removal, and it is -1 if the view is not in the strip.
            // No tab listener is called when the selected tab is removed.
            int index = this.mActionBarTabView.indexOfChild(tab.getView());
            this.mActionBarTabView.removeView(tab.getView());
            if (index == this.mCurTabIndex) {
                this.mCurTabIndex = -1;
            } else if (index >= 0 && index < this.mCurTabIndex) {
                this.mCurTabIndex--;
            }
            // Once the strip is empty it is hidden and the selection reset, so the next addTab
            // selects again.
            if (this.getTabCount() == 0) {
                this.mCurTabIndex = -1;
                this.mActionBarTabView.setVisibility(View.GONE);
            }
        }
    }
    public void removeTabAt(int index) {
        if (index >= 0 && index < this.getTabCount()) {
            this.mActionBarTabView.removeViewAt(index);
            // For example, with tabs 0 to 3, current 2 and index 0 removed, current becomes 1 and
            // points at the same tab.
            if (index == this.mCurTabIndex) {
                this.mCurTabIndex = -1;
            } else if (index < this.mCurTabIndex) {
                this.mCurTabIndex--;
            }
            if (this.getTabCount() == 0) {
                this.mCurTabIndex = -1;
                this.mActionBarTabView.setVisibility(View.GONE);
            }
        }
    }
    public void removeAllTabs() {
        // All tabs go without any listener being called, and the strip is hidden.
        this.mCurTabIndex = -1;
        this.mActionBarTabView.removeAllViews();
        this.mActionBarTabView.setVisibility(View.GONE);
    }
    //back
    private void onBack() {
        // With no listener set, the click is dropped.
        if (this.mBackListener != null) {
            this.mBackListener.onBack();
        }
    }
    //logo
    private void onLogo() {
        if (this.mLogoListener != null) {
            this.mLogoListener.onLogo();
        }
    }
    //title
    private void onTitle() {
        if (this.mTitleListener != null) {
            this.mTitleListener.onTitle();
        }
    }
    //show or hide menu bar
    private void showOrHideMenuBar() {
        // The row stays visible while any of the back icon, back text, logo, title or custom view
        // is visible, or while at least one menu exists.
        if (!(this.mIvBack.getVisibility() == View.VISIBLE || this.mIvLogo.getVisibility() == View.VISIBLE
                ||this.mTvTitle.getVisibility() == View.VISIBLE || this.getMenuCount() != 0
                || this.mTvExtBack.getVisibility() == View.VISIBLE || this.mActionBarCustomView.getVisibility() == View.VISIBLE)) {
            this.mActionBarMenuView.setVisibility(View.GONE);
        } else  {
            this.mActionBarMenuView.setVisibility(View.VISIBLE);
        }
    }
    //back listener
    public interface OnBackListener {
        public void onBack();
    }
    //logo listener
    public interface OnLogoListener {
        public void onLogo();
    }
    //title listener
    public interface OnTitleListener {
        public void onTitle();
    }
}
