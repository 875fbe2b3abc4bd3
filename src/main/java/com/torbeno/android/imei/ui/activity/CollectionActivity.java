/*
 * Hosts collected articles and collected products as two tabs whose titles begin with a count of
 * 0. Each fragment reports new title text through its listener interface, and this activity writes
 * it into tab 0 or tab 1. The right-side manage button forwards to whichever of the two fragments
 * is current.
 */
package com.torbeno.android.imei.ui.activity;

import android.support.v4.app.Fragment;

import com.almevel.news.R;
import com.torbeno.android.imei.ui.base.BaseTabFragmentActivity;
import com.torbeno.android.imei.ui.fragment.CollectedArticleFragment;
import com.torbeno.android.imei.ui.fragment.CollectedProductFragment;

public class CollectionActivity extends BaseTabFragmentActivity implements
		CollectedArticleFragment.OnUpdateArticleTabListener, CollectedProductFragment.OnUpdateProductTabListener {

	@Override
	protected void initTop() {

	}

	@Override
	protected void initTabs() {
		showTabLeft(R.drawable.common_back);
		showRightTxt(R.string.collection_manage_title);
		// The title strings take the count as a format argument, filled with 0 until the fragments
		// report their own text.
		addTab(getString(R.string.collection_info_title, 0),
				CollectedArticleFragment.class.getName());
		addTab(getString(R.string.collection_product_title, 0),
				CollectedProductFragment.class.getName());
		
		setTabRightListener(new BaseTabFragmentActivity.OnTabRightListener() {
			
			@Override
			public void onTabRight() {
				Fragment fragment = getCurrentFragment();
				if(fragment instanceof CollectedArticleFragment) {
					CollectedArticleFragment articlefragment = (CollectedArticleFragment)fragment;
					articlefragment.manageArticle();
				}
				
				if(fragment instanceof CollectedProductFragment) {
					// Casts the fragment at index 1, the product tab, which is the current one in
					// this branch.
					CollectedProductFragment productfragment = (CollectedProductFragment)getFragmentAtIndex(1);
					productfragment.manageProducts();
				}
			}
		});
			
		
		// instanceof is false for null, so a listener is attached only when the fragment at that
		// index already exists with the expected type.
		if(getFragmentAtIndex(0) instanceof CollectedArticleFragment == true) {
			CollectedArticleFragment articlefragment = (CollectedArticleFragment)getFragmentAtIndex(0);
			articlefragment.setOnUpdateArticleTabListener(this);
		}
		
		if(getFragmentAtIndex(1) instanceof CollectedProductFragment == true) {
			CollectedProductFragment productfragment = (CollectedProductFragment)getFragmentAtIndex(1);
			productfragment.setOnUpdateProductTabListener(this);
		}
	}

	@Override
	protected void initViews() {
		

	}

	@Override
	public void OnUpdateArticleTab(String txt) {
		// Tab indices match the order in initTabs: 0 is articles, 1 is products.
		setTabText(0, txt);
		
	}

	@Override
	public void OnUpdateProductTab(String txt) {
		setTabText(1, txt);
	}

}
