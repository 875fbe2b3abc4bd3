/*
 * Reload button handler: loads the last started page again, keeping the stored exit reason.
 */
package com.pc.android.video.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final WebPageView owner;

	ReloadClickListener(WebPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loadPage(owner.currentUrl, owner.exitReason);
	}
	
}
