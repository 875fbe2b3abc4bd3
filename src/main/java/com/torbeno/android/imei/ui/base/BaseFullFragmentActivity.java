/*
 * Gives a fragment-hosting activity the same base layout as the plain activity variant: a content
 * frame plus, when mNetOption is set, an inflated network area with a progress bar and a retry
 * text. initBaseViews installs the layout, after which setContentView adds views into the frame
 * rather than replacing the window content. Loading and retry methods swap visibility between the
 * frame and the network views, and taps on the retry text are forwarded to the OnRetryListener.
 */
package com.torbeno.android.imei.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.news.R;

public abstract class BaseFullFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private FrameLayout	mFlRoot;
	private ProgressBar	mPbLoading;
	private TextView	mTvRetry;
	private OnRetryListener mRetryListener;

	@Override
	protected void initBaseViews() {
		// The parent's setContentView is used here because this class's override adds into
		// mFlRoot, which is not assigned until the next step.
		super.setContentView(R.layout.activity_base);

		mFlRoot = (FrameLayout) findViewById(R.id.base_id_content);

		if (mNetOption) {
			final ViewStub netStub = (ViewStub) findViewById(R.id.base_id_net);

			// mPbLoading and mTvRetry exist only after this inflation, so they are null whenever
			// mNetOption is false.
			netStub.inflate();

			mPbLoading = (ProgressBar) findViewById(R.id.base_net_id_progress);
			mTvRetry = (TextView) findViewById(R.id.base_net_id_retry);
			mTvRetry.setOnClickListener(this);
		}
	}

	public void showRetry() {
		if (mNetOption) {
			mFlRoot.setVisibility(FrameLayout.GONE);
			mPbLoading.setVisibility(ProgressBar.GONE);
			mTvRetry.setVisibility(TextView.VISIBLE);
		}
	}

	public void hideRetry() {
		if (mNetOption) {
			mFlRoot.setVisibility(FrameLayout.VISIBLE);
			mTvRetry.setVisibility(TextView.GONE);
		}
	}

	public void setOnRetryListener(OnRetryListener listener) {
		mRetryListener = listener;
	}

	public void showLoading() {
		if (mNetOption) {
			mFlRoot.setVisibility(FrameLayout.GONE);
			mPbLoading.setVisibility(ProgressBar.VISIBLE);
			mTvRetry.setVisibility(TextView.GONE);
		}
	}

	public void hideLoading() {
		if (mNetOption) {
			mFlRoot.setVisibility(FrameLayout.VISIBLE);
			mPbLoading.setVisibility(ProgressBar.GONE);
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		// Non-positive ids are skipped; each accepted layout is appended to the frame, so views
		// accumulate across calls.
		if (layoutResId > 0) {
			View view = LayoutInflater.from(this).inflate(layoutResId, null);

			mFlRoot.addView(view);
		}
	}

	@Override
	public void setContentView(View view) {
		if (view != null) {
			mFlRoot.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_net_id_retry:
			retry();
			break;
		default:
			break;
		}
	}

	private void retry() {
		if (mRetryListener != null) {
			mRetryListener.onRetry();
		}
	}

	public static interface OnRetryListener {

		public void onRetry();
	}

}
