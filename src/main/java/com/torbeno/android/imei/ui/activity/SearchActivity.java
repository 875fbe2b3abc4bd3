/*
 * Hosts three tabbed fragments for information, post and product search under a custom search
 * header. The right header button reads the search field and stores its text for getSearchContent.
 * Only when that text is not blank does it send a search broadcast. The back button finishes the
 * activity.
 */
package com.torbeno.android.imei.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTabFragmentActivity;
import com.torbeno.android.imei.ui.fragment.SearchInfoFragment;
import com.torbeno.android.imei.ui.fragment.SearchPostFragment;
import com.torbeno.android.imei.ui.fragment.SearchProductFragment;

public class SearchActivity extends BaseTabFragmentActivity implements View.OnClickListener  {

	private String          mSearchContent;
	
	@Override
	protected void initTop() {
		showCustomView(R.layout.layout_search_header);
	}


	@Override
	protected void initTabs() {
		addTab(R.string.info_title, SearchInfoFragment.class.getName());
		addTab(R.string.post_title, SearchPostFragment.class.getName());
		addTab(R.string.product_title, SearchProductFragment.class.getName());
	}
	
	/**
	 * Null until the right button is first pressed. After that it holds the last text read from
	 * the field, even if that text was blank.
	 */
	public String getSearchContent() {
		return mSearchContent;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.search_id_back).setOnClickListener(this);
		findViewById(R.id.search_id_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_id_back:
			finish();
			break;
		case R.id.search_id_right:
			// The field is looked up on every click instead of being cached during initViews.
			EditText mEtContent  = (EditText) findViewById(R.id.search_id_content);
			mSearchContent = mEtContent.getText().toString();
			if (!StringUtil.isBlank(mSearchContent)) {
				// the tab fragments run the search when they receive this broadcast
				OuerDispatcher.sendSearchBroadcast(this);
			} 
			break;

		default:
			break;
		}
	}
}
