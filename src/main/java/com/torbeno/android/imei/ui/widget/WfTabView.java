/*
 * Same tab-row model as TabView: one selected child tracked by mCurTabIndex (-1 for none),
 * listeners kept as view tags, and every addTab overload routed to the four-argument one. Here
 * tabs are vertically centred and share the row width equally, and selection follows touch down
 * instead of a completed click. Adds and removes shift mCurTabIndex so it keeps pointing at the
 * same view.
 */
package com.torbeno.android.imei.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torbeno.android.actionbar.widget.MenuTab;

public class WfTabView extends LinearLayout {

    /**
     * Child position of the selected tab, or -1 when none.
     */
    private int mCurTabIndex;

	public interface OnTabListener {
		void onTabChanged(int tabIndex);
	}

	public WfTabView(Context context) {
		super(context);
		init(context);
	}

	public WfTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WfTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mCurTabIndex = -1;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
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

	public void addTab(View view, OnTabListener tabListener, final int index, boolean isCurrentTab) {
		if (view == null) {
			return;
		}

		// An index equal to getTabCount appends at the end.
		if (index < 0 || index > getTabCount()) {
			return;
		}

		view.setTag(tabListener);
		
		// Switch tabs on touch down; the event is not consumed
		view.setOnTouchListener(new OnTouchListener() {
			@Override
            public boolean onTouch(View view, MotionEvent event) {
			    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	                // The position is looked up at touch time, so insertions or removals before
	                // this tab are followed.
	                setCurrentTab(indexOfChild(view));
			    }
	            // Returning false lets the view's own click and pressed-state handling still run.
	            return false;
            }
		});
		// Zero width with weight 1 splits the row's width equally; four tabs each get a quarter.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		addView(view, index, layoutParams);
		// With nothing selected, child 0 becomes current regardless of index or isCurrentTab.
		if (mCurTabIndex == -1) {
			setCurrentTab(0);
		} else {
			// An insertion at or before the selection shifts it: with tab 1 selected, inserting at
			// 0 makes the selection 2.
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
	
	public void setCurrentTab(final int index, boolean needNotify) {
        // Out-of-range indexes, including -1, are ignored.
        if (index < 0 || index >=  getTabCount()) {
            return;
        }
        
        if (mCurTabIndex == -1) {
            View newView = getChildAt(index);
            OnTabListener listener = (OnTabListener) newView.getTag();
            mCurTabIndex = index;
            newView.setSelected(true);
            if (listener != null && needNotify) {
                listener.onTabChanged(index);
            }
        } else if (index != mCurTabIndex) {
            // The new tab's listener gets the new index, then the old tab's listener gets the old
            // index; mCurTabIndex changes only afterwards.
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
		
		// Gives -1 if the view is not a child, which leaves the selection as it is.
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
		// Removing the selected tab clears the selection; removing one before it moves the index
		// down, so with tab 2 selected, removing 0 makes it 1.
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
		mCurTabIndex = -1;
		removeAllViews();
	}

}
