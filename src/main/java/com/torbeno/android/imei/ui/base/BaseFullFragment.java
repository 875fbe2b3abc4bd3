/*
 * Builds a fragment's root view from a base layout with a content frame and, when mNetOption is
 * set, a network area holding a progress bar and a retry text. initBaseViews returns the inflated
 * root, and the content frame then receives whatever setContentView adds. findViewById is scoped
 * to that frame, so subclasses look up their own views there. The loading and retry methods toggle
 * visibility between the frame and the network views, and a tap on the retry text reaches the
 * OnRetryListener if one is set.
 */
package com.torbeno.android.imei.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.news.R;

public abstract class BaseFullFragment extends BaseFragment implements View.OnClickListener {

	private FrameLayout	mFlRoot;
	private ProgressBar	mPbLoading;
	private TextView			mTvRetry;
	private OnRetryListener	mRetryListener;

	@Override
	protected View initBaseViews() {
		// Inflated with no parent; the caller of initBaseViews receives the view and decides where
		// it is attached.
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base, null);

		mFlRoot = (FrameLayout) view.findViewById(R.id.base_id_content);

		if (mNetOption) {
			final ViewStub netStub = (ViewStub) view.findViewById(R.id.base_id_net);

			// Without this inflation mPbLoading and mTvRetry remain null, which is why each
			// show/hide method is guarded by mNetOption.
			netStub.inflate();

			mPbLoading = (ProgressBar) view.findViewById(R.id.base_net_id_progress);
			mTvRetry = (TextView) view.findViewById(R.id.base_net_id_retry);
			mTvRetry.setOnClickListener(this);
		}

		return view;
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

	public void setContentView(int layoutResId) {
		// Ids of 0 or below add nothing; otherwise each call appends another child to the frame.
		if (layoutResId > 0) {
			View view = LayoutInflater.from(getActivity()).inflate(layoutResId, null);

			mFlRoot.addView(view);
		}
	}

	public void setContentView(View view) {
		if (view != null) {
			mFlRoot.addView(view);
		}
	}

	/**
	 * The search starts at mFlRoot, so only the content frame and its descendants are searched,
	 * and this must not be called before initBaseViews has set mFlRoot.
	 */
	public View findViewById(int id) {
		return mFlRoot.findViewById(id);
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
