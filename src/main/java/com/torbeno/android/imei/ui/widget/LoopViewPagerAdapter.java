/*
 * Repeats another adapter's pages. The count and start position are derived from the wrapped
 * count. Page creation and removal are forwarded with the position reduced modulo that count, and
 * every other call passes straight through. A change in the wrapped adapter reaches the pager
 * through the registered observer.
 */
package com.torbeno.android.imei.ui.widget;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter so its pages repeat: position p shows page p % n of the wrapped adapter.
 * The count stays small enough that page offsets in pixels fit in an int.
 */
public class LoopViewPagerAdapter extends BasePagerAdapter {

    /** How many times the real pages are repeated. */
    private static final int LOOP_TIMES = 300;

    private PagerAdapter mAdapter;

    public LoopViewPagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        // Relays the wrapped adapter's notifyDataSetChanged, so the pager picks up the new count.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    /**
     * A single page (or none) does not loop.
     */
    @Override
    public int getCount() {
        int real = getRealCount();
        // Example: 4 real pages give 1200 positions; 1 page gives 1 and 0 gives 0.
        return real > 1 ? real * LOOP_TIMES : real;
    }

    /**
     * The position in the middle that shows the first real page, so the pager can go either way.
     */
    public int getStartPosition() {
        int real = getRealCount();
        // Example: with 4 real pages the start is 4 * 150 = 600, a multiple of 4, so it shows real
        // page 0 with 600 positions on either side.
        return real > 1 ? real * (LOOP_TIMES / 2) : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Many looping positions map to one real position; the wrapped adapter is asked for a page
        // each time one of them is created.
        return mAdapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public int getItemPosition(Object object) {
        // Passed through unchanged, so whether a page is kept or dropped is decided by the wrapped
        // adapter.
        return mAdapter.getItemPosition(object);
    }
}
