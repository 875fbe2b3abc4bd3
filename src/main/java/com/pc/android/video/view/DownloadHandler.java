/*
 * Forwards a web page's download request to the owner's listener with only the URL, and does
 * nothing while no listener is set.
 */
package com.pc.android.video.view;

import android.webkit.DownloadListener;

class DownloadHandler implements DownloadListener{
	final WebPageView owner;

	DownloadHandler(WebPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if (owner.listener != null) owner.listener.onDownloadRequested(url);
	}
}
