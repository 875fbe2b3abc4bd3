/*
 * Shows the about screen with a back button and title, and fills the version label with "V "
 * followed by OuerUtil.getVersionCode for this app.
 */
package com.torbeno.android.imei.ui.activity;

import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.utils.OuerUtil;

public class AboutUsActivity extends BaseTopFragmentActivity {

	@Override
	protected void initTop() {
		showTitle(R.string.about_title);
		showLeft(R.drawable.common_back);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	protected void initViews() {
		TextView mTvVersion = (TextView) findViewById(R.id.about_id_version);
		mTvVersion.setText("V " + OuerUtil.getVersionCode(this));
	}
}
