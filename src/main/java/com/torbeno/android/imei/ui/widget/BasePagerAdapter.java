package com.torbeno.android.imei.ui.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the adapters shown in a {@link BaseViewPager}. Pages are built in
 * instantiateItem(ViewGroup, int) and added to the container by the subclass.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

}
