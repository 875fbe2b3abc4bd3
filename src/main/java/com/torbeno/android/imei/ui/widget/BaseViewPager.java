/*
 * A ViewPager subclass with only the code and XML constructors, so other pagers can extend it and
 * layouts can declare it.
 */
package com.torbeno.android.imei.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Horizontal pager of {@link BasePagerAdapter} pages. Its nested OnPageChangeListener is the
 * ViewPager one (onPageScrolled, onPageSelected, onPageScrollStateChanged with the states
 * 0 idle, 1 dragging, 2 settling).
 */
public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
