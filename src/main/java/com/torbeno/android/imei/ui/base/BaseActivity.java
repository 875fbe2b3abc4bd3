/*
 * Template for the screens. Subclasses supply the view hooks and override onReceive(Intent).
 * Futures handed to attachDestroyFutures collect in a lazily created list. Each action passed to
 * registerAction gets its own LocalBroadcastManager receiver, whose intents are forwarded to
 * onReceive. onDestroy walks both structures, cancelling and unregistering.
 */
package com.torbeno.android.imei.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.torbeno.android.agnetty.base.broadcast.BaseReceiver;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.agnetty.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root of the screens, plain and with support fragments. onCreate runs init, initBaseViews,
 * initLayout and initViews in that order. Futures attached here are cancelled and local receivers
 * registered here are removed when the screen is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Created on the first attach; stays null on screens that never attach a future.
	 */
	private List<AgnettyFuture> mFutures;

	/**
	 * One receiver per action, keyed by the action string, so an action is never registered twice.
	 */
	private Map<String, ActivityReceiver> mReceiverMap;

	/**
	 * Defaults to true and is changed only through setNetOption; subclasses read it.
	 */
	protected boolean mNetOption = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Comes before the view hooks, so anything read from the intent or saved state is ready
		// when the views are built.
		init(savedInstanceState);
		initBaseViews();
		initLayout();
		initViews();
	}

	/**
	 * Runs first, before any view exists; subclasses read their extras or saved state here.
	 */
	protected void init(Bundle savedInstanceState) {
	}

	/**
	 * Builds the window frame that initLayout fills.
	 */
	protected void initBaseViews() {
	}

	protected abstract void initLayout();

	protected abstract void initViews();

	/**
	 * Null futures are accepted here and skipped when cancelling.
	 */
	public void attachDestroyFutures(AgnettyFuture future) {
		if (null == mFutures) {
			mFutures = new ArrayList<AgnettyFuture>();
		}

		mFutures.add(future);
	}

	public void destroyFutures() {
		if (ListUtil.isNotEmpty(mFutures)) {
			for (AgnettyFuture future : mFutures) {
				if (null != future) {
					future.cancel();
				}
			}

			// Cleared so the list can be reused; a later attach adds to the empty list.
			mFutures.clear();
		}
	}

	public void setNetOption(boolean option) {
		mNetOption = option;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		destroyFutures();

		if (null != mReceiverMap) {
			// Each receiver is an inner class holding this screen, so unregistering here stops
			// LocalBroadcastManager from keeping the screen after destroy.
			for (String action : mReceiverMap.keySet()) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiverMap.get(action));
			}

			mReceiverMap.clear();
		}
	}

	public void registerAction(String action) {
		if (!StringUtil.isBlank(action)) {
			if (null == mReceiverMap) {
				mReceiverMap = new HashMap<String, ActivityReceiver>();
			}

			// Registering an action that is already present does nothing, and the existing
			// receiver stays.
			if (!mReceiverMap.containsKey(action)) {
				ActivityReceiver receiver = new ActivityReceiver();

				IntentFilter filter = new IntentFilter();
				filter.addAction(action);

				// LocalBroadcastManager delivers only intents sent through it inside this process.
				LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

				mReceiverMap.put(action, receiver);
			}
		}
	}

	/**
	 * Blank or unknown actions are ignored, so a second call for the same action is harmless.
	 */
	public void unregisterAction(String action) {
		if (!StringUtil.isBlank(action)) {
			if (null != mReceiverMap && mReceiverMap.containsKey(action)) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiverMap.get(action));

				mReceiverMap.remove(action);
			}
		}
	}

	/**
	 * Called on the main thread for every action registered through registerAction.
	 */
	protected void onReceive(Intent intent) {
	}

	private class ActivityReceiver extends BaseReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				// Inside the inner class, getClass gives ActivityReceiver, not the screen's class.
				LogUtil.d(getClass().getSimpleName() + " action:" + intent.getAction());

				BaseActivity.this.onReceive(intent);
			}
		}
	}
}
