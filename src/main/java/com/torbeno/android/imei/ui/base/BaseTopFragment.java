/*
 * Puts an ActionBar above BaseFullFragment's content. onCreate calls init; initBaseViews inflates
 * the bar, stores it and then calls initTop. showTitle and showCustomView pass straight to the
 * bar, so they work only after initBaseViews has run; before that mActionBar is null.
 */
package com.torbeno.android.imei.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.almevel.news.R;
import com.torbeno.android.actionbar.widget.ActionBar;

/**
 * Fragment twin of BaseTopFragmentActivity: the ActionBar stub of fragment_base is inflated above
 * the content frame, and initTop runs once the bar exists.
 */
public abstract class BaseTopFragment extends BaseFullFragment {
	protected ActionBar mActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init(savedInstanceState);
	}

	/**
	 * Runs in onCreate, before any view is built; subclasses read their saved state here.
	 */
	protected void init(Bundle savedInstanceState) {
	}

	@Override
	protected View initBaseViews() {
		final View view = super.initBaseViews();

		// BaseFullFragment.findViewById searches only the content frame, so the stub and the bar
		// are looked up from the root.
		ViewStub topStub = (ViewStub) view.findViewById(R.id.base_id_top);
		// inflate replaces the stub in the view tree, so the bar is then found by its own id, not
		// the stub's.
		topStub.inflate();
		mActionBar = (ActionBar) view.findViewById(R.id.base_top_id_actionbar);
		// Called only once mActionBar is set, so initTop can use it.
		initTop();

		return view;
	}

	protected abstract void initTop();

	public void showTitle(int txtRes) {
		mActionBar.setTitle(txtRes);
	}

	public void showCustomView(View view) {
		mActionBar.setCustomView(view);
	}
}
