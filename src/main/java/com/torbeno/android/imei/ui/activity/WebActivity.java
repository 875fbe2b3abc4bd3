/*
 * Shows one web page full-screen under the standard top bar. initLayout makes a bare WebView the
 * content; initViews reads the intent, configures the view and loads the URL. The WebViewClient
 * drives the base screen's loading and retry views. The WebChromeClient supplies a title when none
 * was passed. back() serves both the bar's back icon and the hardware back key.
 */
package com.torbeno.android.imei.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;

/**
 * In-app browser. Reads the extras "webUrl" (page to load) and "webTitle" (bar title; without it
 * the page's own title is shown) written by OuerDispatcher, and "goMain" from a notification.
 */
public class WebActivity extends BaseTopFragmentActivity {
	private WebView mWebView;
	private String mWebUrl;
	/**
	 * True only when the intent asks for it; decides whether closing the screen also opens the
	 * main tabs.
	 */
	private boolean mGoMain = false;

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back, new OnLeftListener() {

			@Override
			public void onLeft() {
				back();
			}
		});
	}

	@Override
	protected void initLayout() {
		mWebView = new WebView(this);
		setContentView(mWebView);
	}

	@Override
	protected void initViews() {
		mWebUrl = getIntent().getStringExtra("webUrl");
		mGoMain = getIntent().getBooleanExtra("goMain", false);
		// Final so the Chrome client below can test it whenever a page reports its title.
		final String title = getIntent().getStringExtra("webTitle");

		// Nothing to show without a URL.
		if (StringUtil.isBlank(mWebUrl)) {
			// finish does not end this method; the return keeps the setup and loadUrl from running
			// on a closing screen.
			finish();
			return;
		}

		if (!StringUtil.isBlank(title)) {
			showTitle(title);
		}

		WebSettings settings = mWebView.getSettings();
		// Pages that use localStorage or sessionStorage get them only with DOM storage turned on.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		// Links open inside this screen; a failed load offers the retry label, which reloads.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				showRetry();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// Called for every page, including ones reached by links, so with no fixed title
				// the bar follows navigation; a blank page title never overwrites.
				if (StringUtil.isBlank(title) && !StringUtil.isBlank(pageTitle)) {
					showTitle(pageTitle);
				}
			}
		});
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				hideRetry();
				// reload repeats the current URL, which after a failed first load is mWebUrl.
				mWebView.reload();
			}
		});

		mWebView.loadUrl(mWebUrl);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Steps back through the page history first; at its start the screen closes, opening the main
	 * tabs first when it was started from a notification.
	 */
	private void back() {
		// Example: after following two links, two back presses return to the first page and a
		// third closes the screen.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			if (mGoMain) {
				OuerDispatcher.goMainTabActivity(this, 0);
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs after super.onDestroy to release the WebView's resources; the view is not used
		// after this.
		mWebView.destroy();
	}
}
