/*
 * Auto-advancing pager meant to be filled through setInfinateAdapter: the LoopViewPagerAdapter
 * repeats the real pages many times and the pager starts in the middle copy. mScrollTask moves one
 * page and posts itself again every interval. startScroll and cancelScroll begin and end that
 * chain, and dispatchTouchEvent pauses it while a finger is down. All posts go through the view's
 * own handler, so they run on the main thread.
 */
package com.torbeno.android.imei.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Endless pager that turns to the next page on its own every few seconds while scrolling is
 * started. Listeners get the looping positions; position % real count is the real page.
 */
public class LoopViewPager extends BaseViewPager {

    /** Time each page stays before the next one, in ms. */
    private static final long SCROLL_INTERVAL = 4000;

    /**
     * Kept so the task can read the loop count and start position; with only setAdapter it stays
     * null and the task merely re-posts itself.
     */
    private LoopViewPagerAdapter mLoopAdapter;

    /** Set by startScroll, cleared by cancelScroll. A touch only pauses it. */
    private boolean mScrolling;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one real page the adapter does not loop, so nothing moves, but the task
            // keeps rescheduling.
            if (mLoopAdapter != null && mLoopAdapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Reached only at the very end of the loop. With 3 real pages there are 900
                // positions and the start is 450, so it comes after 449 automatic steps. Position
                // 450 shows real page 0, as position 900 would.
                if (next >= mLoopAdapter.getCount()) {
                    // back to the middle copy of the first page, without animation
                    setCurrentItem(mLoopAdapter.getStartPosition(), false);
                } else {
                    setCurrentItem(next, true);
                }
            }
            // Always re-posted, so the chain runs until cancelScroll or a touch removes it.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter from its first real page, placed in the middle of the loop.
     */
    public void setInfinateAdapter(LoopViewPagerAdapter adapter) {
        mLoopAdapter = adapter;
        setAdapter(adapter);
        // No animation, so the first frame already shows real page 0.
        setCurrentItem(adapter.getStartPosition(), false);
    }

    public void startScroll() {
        mScrolling = true;
        // Removed first so a second startScroll does not run two chains at once.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, SCROLL_INTERVAL);
    }

    public void cancelScroll() {
        mScrolling = false;
        removeCallbacks(mScrollTask);
    }

    /**
     * A finger on the pager holds the automatic scroll; it restarts when the finger is lifted.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mScrolling) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Without this the page could move under the finger.
                removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mScrollTask);
                // After the finger lifts, the next page waits a full interval.
                postDelayed(mScrollTask, SCROLL_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
