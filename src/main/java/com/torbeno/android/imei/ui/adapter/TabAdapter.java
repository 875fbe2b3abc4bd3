/*
 * Hands a fixed list of fragments to a pager: page i is the fragment at index i and the page count
 * is the list size.
 */
package com.torbeno.android.imei.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torbeno.android.imei.ui.base.BaseFragment;

import java.util.List;

/**
 * Pages the tab fragments of BaseTabFragment and BaseTabFragmentActivity, one page per fragment in
 * list order.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;

    public TabAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The caller's list is kept as is, so the caller's later changes show after
        // notifyDataSetChanged.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, so replacing a list entry does not replace a page already added.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
