/*
 * Shows a fixed splash image, then moves on to the main tab screen after a delay. initViews starts
 * a 1500 ms wait through the application's shared future. When the wait completes, the listener
 * opens the main tab activity and finishes the splash so that Back does not return to it.
 */
package com.torbeno.android.imei.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseFullFragmentActivity;

public class SplashActivity extends BaseFullFragmentActivity {
	 

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState); 
	}

	@Override
	protected void initLayout() { 
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initViews() {
		execNormalSplash(1500);
	}
	 
	/**
	 * -普通启动页
	 * @param timer - <b>时间(ms)</b>
	 */
	private void execNormalSplash(int timer) {
		
		ImageView splash_img = (ImageView) findViewById(R.id.splash_id_bg);
		splash_img.setImageResource(R.drawable.splash_img);
		
		AgnettyFuture delaySplash = OuerApplication.mOuerFuture.delaySplash(timer, new OuerFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// SplashActivity.this is needed here because a plain this inside the anonymous
				// listener would refer to the listener.
				OuerDispatcher.goMainTabActivity(SplashActivity.this);
				finish();
			}
		});
		attachDestroyFutures(delaySplash);
	}
	
	
}
