/*
 * Puts tabs into the inherited action bar. After the parent's view setup, initBaseViews calls the
 * subclass hook initTabs, where addTab is expected to be called. Each addTab wraps the title in a
 * MenuTab and adapts its callbacks to the simpler OnTabListener, which receives no tab argument.
 */
package com.torbeno.android.imei.ui.base;

import com.torbeno.android.actionbar.widget.MenuTab;

public abstract class BaseTabActivity extends BaseTopFragmentActivity {

	@Override
	protected void initBaseViews() {
		super.initBaseViews();

		initTabs();
	}

	public void addTab(int txtRes, final OnTabListener listener) {
		// A resource id of 0 or below adds no tab at all.
		if (txtRes > 0) {
			addTab(getString(txtRes), listener);
		}
	}

	public void addTab(String title, final OnTabListener listener) {
		final MenuTab tab = new MenuTab(this);
		tab.setTitle(title);
		tab.setOnTabListener(new MenuTab.OnTabListener() {

			@Override
			public void onTabUnselected(MenuTab tab) {
				// A null listener is accepted: the tab is still added and its callbacks simply do
				// nothing.
				if (listener != null) {
					listener.onTabUnselected();
				}
			}

			@Override
			public void onTabSelected(MenuTab tab) {
				if (listener != null) {
					listener.onTabSelected();
				}
			}

			@Override
			public void onTabReselected(MenuTab tab) {
				if (listener != null) {
					listener.onTabReselected();
				}
			}
		});

		mActionBar.addTab(tab);
	}

	protected abstract void initTabs();

	public static interface OnTabListener {

		public void onTabUnselected();

		public void onTabSelected();

		public void onTabReselected();
	}
}
