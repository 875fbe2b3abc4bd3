/*
 * Sets up a screen with a back button and two tabs, system messages first and comment replies
 * second, each backed by a fragment registered by class name, while top and view setup stay empty.
 */
package com.torbeno.android.imei.ui.activity;

import com.almevel.news.R;
import com.torbeno.android.imei.ui.base.BaseTabFragmentActivity;
import com.torbeno.android.imei.ui.fragment.CommentReplyFragment;
import com.torbeno.android.imei.ui.fragment.SystemMsgFragment;

public class MessageActivity extends BaseTabFragmentActivity {
	@Override
	protected void initTop() {
		
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initTabs() {
		showTabLeft(R.drawable.common_back);
		addTab(R.string.message_system_title, SystemMsgFragment.class.getName());
		addTab(R.string.message_comment_title, CommentReplyFragment.class.getName());
	}
}
