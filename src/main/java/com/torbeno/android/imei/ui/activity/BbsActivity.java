/*
 * Opens a forum screen with two tabs: hot posts for the forum, and the posts the user joined.
 */
package com.torbeno.android.imei.ui.activity;

import android.os.Bundle;

import com.almevel.news.R;
import com.torbeno.android.imei.ui.base.BaseTabFragmentActivity;
import com.torbeno.android.imei.ui.fragment.HotPostFragment;
import com.torbeno.android.imei.ui.fragment.MyJoinPostsFragment;

public class BbsActivity extends BaseTabFragmentActivity{

	@Override
	protected void initTop() {
	}

	@Override
	protected void initTabs() {
		showTabLeft(R.drawable.common_back);
		// Only the hot-post tab receives the bbsId and bbsName extras; the joined-posts tab is
		// added without arguments.
		Bundle bundle = new Bundle();
		bundle.putString("bbsId", getIntent().getStringExtra("bbsId"));
		bundle.putString("bbsName", getIntent().getStringExtra("bbsName"));
		addTab(R.string.hot_post_title, HotPostFragment.class.getName(),bundle);
		addTab(R.string.myjoin_post_title, MyJoinPostsFragment.class.getName());
	}

	@Override
	protected void initViews() {
	}

}
