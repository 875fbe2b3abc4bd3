/*
 * WebViewClient for the web layer. It keeps all navigation inside the view, reports exit when the
 * requested page finishes, and shows the reload view on errors.
 */
package com.pc.android.video.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient{
	final WebPageView owner;

	PageWebViewClient(WebPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// 页面加载完成后恢复加载网络图片
		view.getSettings().setBlockNetworkImage(false);
		// Only the page that loadPage asked for, compared ignoring case, triggers onExit. Pages
		// reached at other URLs do not.
		if (url.equalsIgnoreCase(owner.url)) {
			if(owner.listener != null)owner.listener.onExit(owner.exitReason);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The blank page loaded on error shows the reload view and leaves currentUrl unchanged, so
		// reload retries the last real page.
		if (url.equals("about:blank")) {
			owner.reloadView.setVisibility(View.VISIBLE);
			return;
		}
		owner.reloadView.setVisibility(View.GONE);
		owner.currentUrl = url;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl("about:blank");
		owner.reloadView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);// 用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
		return true;// 返回true,代表事件已处理,事件流到此终止
	}
}
