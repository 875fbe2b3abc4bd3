/*
 * Events the web layer reports to its owner: readiness, errors, pause, downloads and exit.
 */
package com.pc.android.video.view;

public interface WebPageCallback {
	void onReady();
	void onLoadError();
	void onPause();
	void onDownloadRequested(String url);
	void onExit(PlayerExitReason reason);
}
