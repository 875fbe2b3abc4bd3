/*
 * Web layer shown over the video: a ProgressWebView with a reload view stacked above it.
 * Same-package helpers share its package fields. The client records currentUrl, toggles reloadView
 * and reports onExit when url finishes loading. The reload button calls loadPage with currentUrl,
 * and download requests go to listener. Set the listener before loadPage, because completion and
 * download events are dropped while it is null.
 */
package com.pc.android.video.view;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pc.android.core.view.EmptyView;
import com.pc.android.core.view.ProgressWebView;

/**
 * 播放器上层显示的网页视图，加载失败时显示重新加载的按钮
 */
public class WebPageView extends RelativeLayout {
	private WebViewClient webViewClient = new PageWebViewClient(this);
	private DownloadListener downloadListener = new DownloadHandler(this);
	protected ProgressWebView webView;
	protected Context context;
	
	LinearLayout reloadView;
	String currentUrl;
	String url;
	protected PlayerExitReason exitReason;
	
	public WebPageCallback listener;
	
	
	
	public WebPageView(Context context) {
		super(context);
		this.context = context;
		initWebView();
		initReloadView();
	}
	
	private void initReloadView(){
		// Added after the web view, so it covers the page whenever it is visible.
		reloadView = new EmptyView(context, "video/video_reload.png");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(reloadView, params);
		reloadView.setOnClickListener(new ReloadClickListener(this));
	}

	
	
	private void initWebView(){
		webView = new ProgressWebView(context);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(downloadListener);
		webView.setOnKeyListener(new WebKeyListener(this));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(webView, params);

	}
	
	protected LayoutParams getWebLayoutParams(){
		return (LayoutParams) webView.getLayoutParams();
	}
	
	/**
	 * 用于在load之前设置回调事件
	 * @param listener
	 */
	public void setListener(WebPageCallback listener){
		this.listener = listener;
	}
	
	/**
	 * 开始加载页面
	 * @param url 页面地址
	 * @param reason 退出原因，页面加载完成后回传给监听者
	 */
	public void loadPage(String url, PlayerExitReason reason) {
		this.url = url;
		// The reason is stored with the URL so the client can hand it back through onExit when
		// this page finishes.
		this.exitReason = reason;
		webView.loadUrl(url);
	}
	
	/**
	 * 调整当前页控件的显示布局，默认不做处理
	 * @param fullscreen
	 */
	public void onModeChanged(boolean fullscreen){}
	
	/**
	 * 重置当前页面的显示
	 */
	public void resetWebView() {
		webView.stopLoading();
		// Loading about:blank makes the client show the reload view, so a reset leaves that view
		// visible.
		webView.loadUrl("about:blank");
		webView.removeAllViews();
	}
	
	
	public void stopLoading(){
		webView.stopLoading();
	}
	
}
