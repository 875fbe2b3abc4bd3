/*
 * Keeps a horizontal, centred row of child views as tabs, with at most one selected and its
 * position tracked in mCurTabIndex (-1 means none). Each tab view carries its OnTabListener as its
 * tag, and a click handler turns clicks into setCurrentTab calls. Every addTab overload funnels
 * into the four-argument one, and each add or remove shifts mCurTabIndex so it keeps pointing at
 * the same view. Selection changes toggle the views' selected state and notify their listeners.
 */
package com.torbeno.android.imei.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.actionbar.widget.MenuTab;

public class TabView extends LinearLayout {

    /**
     * Child position of the selected tab, or -1 when none; every addView and removeView here
     * adjusts it to stay in step.
     */
    private int mCurTabIndex;

    public interface OnTabListener {
        void onTabChanged(int tabIndex);
    }

    public TabView(Context context) {
        super(context);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mCurTabIndex = -1;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public int getTabCount() {
        return getChildCount();
    }

    public void addTab(View view, OnTabListener tabListener) {
        addTab(view, tabListener, getTabCount(), false);
    }

    public void addTab(View view, OnTabListener tabListener, int index) {
        addTab(view, tabListener, index, false);
    }

    public void addTab(View view, OnTabListener tabListener, boolean isCurrentTab) {
        addTab(view, tabListener, getTabCount(), isCurrentTab);
    }

    public void addTab(View view, OnTabListener tabListener, final int index,
            boolean isCurrentTab) {
        if (view == null) {
            return;
        }

        // An index equal to getTabCount is allowed and appends at the end.
        if (index < 0 || index > getTabCount()) {
            return;
        }

        // setCurrentTab reads this tag back with a cast to OnTabListener, so the tag must stay a
        // listener or null.
        view.setTag(tabListener);
        // The handler looks up the tab's position when clicked, so insertions or removals before
        // this tab are followed.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentTab(indexOfChild(view));
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(view, index, layoutParams);
        // With nothing selected, child 0 becomes current whatever index or isCurrentTab was
        // passed, so the first tab added after an empty row or a removed selection gets selected.
        if (mCurTabIndex == -1) {
            setCurrentTab(0);
        } else {
            // Inserting at or before the selected position pushes that view right: with tab 2
            // selected, inserting at 1 makes the selected view child 3.
            if (index <= mCurTabIndex) {
                mCurTabIndex++;
            }
            if (isCurrentTab) {
                setCurrentTab(index);
            }
        }
    }

    public void setCurrentTab(final int index) {
        setCurrentTab(index, true);
    }

    /**
     * With needNotify false the selection and selected states change, but no listener is called.
     */
    public void setCurrentTab(final int index, boolean needNotify) {
        Log.d("abcd", index + "====");
        if (index < 0 || index >= getTabCount()) {
            return;
        }

        // No previous selection, so only the new view is marked and only its listener is told.
        if (mCurTabIndex == -1) {
            View newView = getChildAt(index);
            OnTabListener listener = (OnTabListener) newView.getTag();
            mCurTabIndex = index;
            newView.setSelected(true);
            if (listener != null && needNotify) {
                listener.onTabChanged(index);
            }
        } else if (index != mCurTabIndex) {
            // Both listeners receive onTabChanged, the new tab's with the new index and then the
            // old tab's with the old index; mCurTabIndex is updated only afterwards, so
            // getCurrentTabIndex still returns the old index during these calls.
            View newView = getChildAt(index);
            OnTabListener listener = (OnTabListener) newView.getTag();
            View oldView = getChildAt(mCurTabIndex);
            OnTabListener oldListener = (OnTabListener) oldView.getTag();

            newView.setSelected(true);
            oldView.setSelected(false);

            if (listener != null && needNotify) {
                listener.onTabChanged(index);
            }
            if (oldListener != null && needNotify) {
                oldListener.onTabChanged(mCurTabIndex);
            }

            mCurTabIndex = index;
        }
    }

    public void setTabTxtAtIndex(int index, String title) {
        // The tab at index must contain a TextView with id base_tab_id_text; index is not
        // range-checked here.
        TextView tvName = (TextView) getChildAt(index).findViewById(R.id.base_tab_id_text);
        tvName.setText(title);
    }

    public int getCurrentTabIndex() {
        return mCurTabIndex;
    }

    /**
     * Removing the current tab leaves none selected (-1); removing one before it moves the
     * selection down with it.
     */
    public void removeTab(MenuTab menuTab) {
        if (menuTab == null) {
            return;
        }

        // indexOfChild gives -1 when the menu tab's view is not a child, and the checks below then
        // leave the selection unchanged.
        int index = indexOfChild(menuTab.getView());
        removeView(menuTab.getView());
        if (index == mCurTabIndex) {
            mCurTabIndex = -1;
        } else if (index >= 0 && index < mCurTabIndex) {
            mCurTabIndex--;
        }
        if (getTabCount() == 0) {
            mCurTabIndex = -1;
        }
    }

    public void removeTabAt(int index) {
        if (index < 0 || index >= getTabCount()) {
            return;
        }

        removeViewAt(index);
        // Example: with tab 3 selected, removing 1 makes the selection 2; removing 3 instead
        // leaves nothing selected until the next addTab or setCurrentTab.
        if (index == mCurTabIndex) {
            mCurTabIndex = -1;
        } else if (index < mCurTabIndex) {
            mCurTabIndex--;
        }
        if (getTabCount() == 0) {
            mCurTabIndex = -1;
        }
    }

    public void removeAllTabs() {
        // Resetting to -1 makes the next addTab select child 0.
        mCurTabIndex = -1;
        removeAllViews();
    }

}
