/*
 * Hosts four tab fragments in a FragmentTabHost and, on start, may show a full-screen splash ad
 * before selecting the tab held in mIndex. The ad shown is the one cached on disk during an
 * earlier launch: initViews reads its cache key, type and target from preferences, fades it over
 * five seconds with a countdown label, and lets a tap open the target or the skip button dismiss
 * it. Every path except the IOException one then calls getHomeFooterCoverData, which parses the
 * server's JSON into homeFooterCover; if it lists an image, loadImageAd downloads it into bos,
 * caches it and rewrites the preferences for the next launch. The tab index also arrives through
 * onNewIntent and a broadcast, the back key closes the category layer or needs a second press to
 * exit, and an upgrade check is skipped once a non-forced prompt has been recorded for the day.
 */
package com.torbeno.android.imei.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DateUtil;
import com.torbeno.android.imei.data.bean.HomeFooterCover;
import com.torbeno.android.imei.data.bean.base.BigCategory;
import com.torbeno.android.imei.data.bean.base.UpdateInfo;
import com.torbeno.android.imei.data.enums.EOsType;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.HomeCategoryAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragmentActivity;
import com.torbeno.android.imei.ui.dialog.AppUpdateDialog;
import com.torbeno.android.imei.ui.fragment.Buy3Fragment;
import com.torbeno.android.imei.ui.fragment.DiscoveryFragment;
import com.torbeno.android.imei.ui.fragment.HomeFragment;
import com.torbeno.android.imei.ui.fragment.UserFragment;
import com.torbeno.android.imei.ui.widget.SlidingLayer;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.core.api.Pingcoo;
import com.pc.android.video.api.PingcooVideo;
import com.squareup.okhttp.internal.DiskLruCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MainTabActivity extends BaseFullFragmentActivity implements
		TabHost.OnTabChangeListener, HomeFragment.OnShowCategoryListener {
	/**
	 * Tab to select once the splash ad is done; updated by onTabChanged, onNewIntent and
	 * onReceive, and applied with setCurrentTab on every exit path of the ad logic in initViews.
	 */
	private int mIndex;
	private FragmentTabHost mTabHost;
	/**
	 * Parallel arrays indexed by tab position: entry i of each describes tab i, so all three must
	 * have the same length, since the loop in initViews walks mFragmentClzzs.length and indexes
	 * the other two with it.
	 */
	private int[] mImgIds;
	private int[] mTextIds;
	private Class<?> mFragmentClzzs[];

	private SlidingLayer mSlidingLayer;
	private HomeCategoryAdapter mHomeCategoryAdapter;

	@Override
	public void onTabChanged(String tabId) {
		// Keeps mIndex in step with user tab switches, so a later setCurrentTab(mIndex) restores
		// the tab the user chose instead of the launch value.
		mIndex = mTabHost.getCurrentTab();
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		// Stored for the anonymous ad click handler and for loadImageAd, which need a Context
		// outside this method.
		context = this;
		// A restored instance skips the extra, so mIndex keeps its field default of 0.
		if (savedInstanceState == null) {
			int index = getIntent().getIntExtra("index", 0);
			// At creation there is no current tab to keep, so -1 falls back to the first tab;
			// onNewIntent and onReceive treat -1 as keep-current instead.
			if (index == -1) {
				index = 0;
			}
			mIndex = index;
		}

		mImgIds = new int[] { R.drawable.main_tab_home,
				R.drawable.main_tab_shoppingcart, R.drawable.main_tab_search,
				R.drawable.main_tab_personal, };
		mTextIds = new int[] { R.string.main_tab_home, R.string.main_tab_buy,
				R.string.main_tab_discovery, R.string.main_tab_user, };
		mFragmentClzzs = new Class[] { HomeFragment.class, Buy3Fragment.class,
				DiscoveryFragment.class, UserFragment.class, };
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_main_tab);
	}

	private RelativeLayout shouye_ad;
	private GifImageView adImageView;
	private HomeFooterCover homeFooterCover;
	private String key;
	/**
	 * Collects the downloaded ad image bytes in loadImageAd's onSuccess; its onFinish hands the
	 * whole buffer to the disk cache.
	 */
	private ByteArrayOutputStream bos = new ByteArrayOutputStream();
	private Context context;
	private TextView mycount;
	private TextView exit_advert;
	private int videoId;

	@Override
	protected void initViews() {
		mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);

		RelativeLayout shouye = (RelativeLayout) findViewById(R.id.shouye);
		mycount = (TextView) findViewById(R.id.mycount);
		exit_advert = (TextView) findViewById(R.id.exit_advert);

		mSlidingLayer.setStickTo(SlidingLayer.STICK_TO_LEFT);// 设置滑动的位置

		// Created with no data; onShowCategory fills it via refresh when the home fragment asks
		// for the category list.
		mHomeCategoryAdapter = new HomeCategoryAdapter(this, null);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; fragments are placed into the main_tab_id_content
		// container.
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.main_tab_id_content);

		// Each tab's tag is its fragment's class name, and its indicator comes from the image and
		// text ids at the same index.
		for (int i = 0, len = mFragmentClzzs.length; i < len; i++) {
			mTabHost.addTab(
					mTabHost.newTabSpec(mFragmentClzzs[i].getName())
							.setIndicator(
									newTabIndicator(mImgIds[i], mTextIds[i])),
					mFragmentClzzs[i], null);
		}
		// Set after the tabs are added: the first addTab selects tab 0, which would otherwise
		// overwrite the index read from the intent.
		mTabHost.setOnTabChangedListener(this);

		// Lets other screens switch tabs by broadcasting this action with an index extra; handled
		// in onReceive.
		registerAction("com.torbeno.android.imei.BROADCAST_ACTION.MAINTAB_CHANGED_ACTION");

		Pingcoo.getInstance().init(this, "YOUR_PINGCOO_APP_KEY",
				"YOUR_PINGCOO_SECRET_KEY");

		// Returns at once if a prompt was already recorded for today's date.
		checkUpgrade();

		// 广告页

		adImageView = (GifImageView) findViewById(R.id.gif2);
		shouye_ad = (RelativeLayout) findViewById(R.id.shouye_ad);
		shouye_ad.setVisibility(View.VISIBLE);
		// Routes a tap by the adContentType and contant preferences that loadImageAd's onFinish
		// saved with the cached image; for a type matching none of the branches only the
		// ClickAdvertNums call runs.
		shouye_ad.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				OuerUtil.ClickAdvertNums(OuerApplication.mPreferences
						.getString("advertId", ""));
				if("web".equals(OuerApplication.mPreferences
						.getString("adContentType", "advertexit"))){
					OuerDispatcher.goWebActivity(MainTabActivity.this,
							OuerApplication.mPreferences.getString(
									"contant", ""));
				}else if ("videoLink"
						.equals(OuerApplication.mPreferences
								.getString("adContentType", ""))) {
					OuerDispatcher.goWebAdvertActivity(context,
							OuerApplication.mPreferences.getString(
									"contant", ""));

				} else if ("try".equals(
						OuerApplication.mPreferences.getString(
								"adContentType", ""))) {
					OuerDispatcher.goProductActivity(context,
							OuerApplication.mPreferences.getString(
									"contant", ""), "try");

				} else if ("product".equals(
						OuerApplication.mPreferences.getString(
								"adContentType", ""))) {
					OuerDispatcher.goProductActivity(context,
							OuerApplication.mPreferences.getString(
									"contant", ""), "buy");

				} else if ("infomation".equals(
						OuerApplication.mPreferences.getString(
								"adContentType", ""))) {
					OuerDispatcher.goInfomationActivity(context,
							OuerApplication.mPreferences.getString(
									"contant", ""));

				} else if ("post".equals(
						OuerApplication.mPreferences.getString(
								"adContentType", ""))) {
					OuerDispatcher.goPostActivity(
							context,
							OuerApplication.mPreferences.getString(
									"contant", ""));

				}

			}

		});

		// Three cases: advertexit marks that the last config had no ad image, so the splash is
		// hidden; a non-empty adurls holds a disk-cache key for an ad to show; otherwise there is
		// no ad yet. Each case ends up selecting mIndex.
		if (OuerApplication.mPreferences.getString("advertexit", "").equals(
				"advertexit")) {

			adImageView.setVisibility(View.INVISIBLE);
			mycount.setVisibility(View.INVISIBLE);
			shouye_ad.setVisibility(View.INVISIBLE);
			getHomeFooterCoverData(OuerCst.REQUEST_API.LOC);
			mTabHost.setCurrentTab(mIndex);
		} else if (!OuerApplication.mPreferences.getString("adurls", "").equals(
				"")
				&& !OuerApplication.mPreferences.getString("advertexit", "")
						.equals("advertexit")) {
			String diskKey = OuerApplication.mPreferences.getString("adurls",
					"");
			try {
				// A key whose cache entry is gone falls to the else at the end of this block,
				// which clears the saved ad preferences so later launches stop looking it up.
				if (OuerApplication.mDiskLruCache.get(diskKey) != null) {
					DiskLruCache.Snapshot snapShot = OuerApplication.mDiskLruCache
							.get(diskKey);
					if (snapShot != null) {

						// The gif flag is written by loadImageAd: 1 when the image URL ended in f.
						// A GIF is decoded from the fully read byte array; other images go
						// straight through BitmapFactory.
						if (1 == OuerApplication.mPreferences
								.getInt("gif", 0)) {
							 GifDrawable gifFromStream 
							   = new GifDrawable(InputStreamTOByte(snapShot
										.getInputStream(0)));
								 
							   adImageView.setBackgroundDrawable(gifFromStream);
						} else {
							adImageView.setImageBitmap(BitmapFactory
									.decodeStream(snapShot.getInputStream(0)));
						}

						// Both animations last 5000 ms, matching the 5000 ms countdown started
						// below, so the counter label runs out about when the fade ends; only the
						// end of animation, the one on the image, triggers dismissal.
						AlphaAnimation animation = new AlphaAnimation(1.5f,
								0.9f);
						AlphaAnimation animation_ad = new AlphaAnimation(1.5f,
								0.9f);
						animation.setDuration(5000);
						animation_ad.setDuration(5000);
						adImageView.startAnimation(animation);

						mycount.setVisibility(View.VISIBLE);
						// Ticks once a second with the remaining time; onTick divides by 1000 with
						// integer division, so 4999 ms left shows 4.
						MyCount mc = new MyCount(5000, 1000);
						mc.start();
						// Skip button: a 10 ms animation replaces the running fade on the image,
						// then every ad view is set GONE, the saved tab is selected and fresh
						// cover data is requested.
						exit_advert.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								AlphaAnimation animation = new AlphaAnimation(
										1.5f, 0.9f);
								animation.setDuration(10);
								adImageView.startAnimation(animation);
								// Skipping leaves advertdialogcount at 0, while letting the fade
								// finish sets it to 1.
								OuerApplication.advertdialogcount = 0;
								adImageView.setVisibility(View.GONE);
								shouye_ad.startAnimation(animation);
								shouye_ad.setVisibility(View.GONE);
								mycount.setVisibility(View.GONE);
								exit_advert.setVisibility(View.GONE);
								mTabHost.setCurrentTab(mIndex);
								getHomeFooterCoverData(OuerCst.REQUEST_API.LOC);
							}
						});
						shouye_ad.startAnimation(animation_ad);
						animation.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationStart(Animation animation) {

							}

							public void onAnimationRepeat(Animation animation) {

							}

							// Runs when the 5000 ms fade on the image ends: hides the ad views,
							// selects the saved tab and requests cover data for the next launch.
							public void onAnimationEnd(Animation animation) {

								adImageView.setVisibility(View.INVISIBLE);
								shouye_ad.setVisibility(View.INVISIBLE);
								mycount.setVisibility(View.INVISIBLE);
								
								OuerApplication.advertdialogcount = 1;
								mTabHost.setCurrentTab(mIndex);
								getHomeFooterCoverData(OuerCst.REQUEST_API.LOC);
							}
						});

					} else {
						// No snapshot: the saved ad is forgotten by emptying adurls, adContentType
						// and contant, then the launch proceeds as if there were no ad.
						adImageView.setVisibility(View.INVISIBLE);
						shouye_ad.setVisibility(View.INVISIBLE);
						mycount.setVisibility(View.INVISIBLE);
						OuerApplication.mPreferences.putString("adurls", "");
						OuerApplication.mPreferences.putString(
								"adContentType", "");
						OuerApplication.mPreferences.putString("contant", "");
						getHomeFooterCoverData(OuerCst.REQUEST_API.LOC);
						mTabHost.setCurrentTab(mIndex);

					}

				} else{
					// Same cleanup as above, for a key with no cache entry.
					adImageView.setVisibility(View.INVISIBLE);
					shouye_ad.setVisibility(View.INVISIBLE);
					mycount.setVisibility(View.INVISIBLE);
					OuerApplication.mPreferences.putString("adurls", "");
					OuerApplication.mPreferences.putString(
							"adContentType", "");
					OuerApplication.mPreferences.putString("contant", "");
					getHomeFooterCoverData(OuerCst.REQUEST_API.LOC);
					mTabHost.setCurrentTab(mIndex);
				}
				
			} catch (IOException e) {
				// Clears the saved ad so the next launch does not retry the broken entry. Unlike
				// the other branches, this one does not request cover data.
				OuerApplication.mPreferences.putString("adurls", "");
				OuerApplication.mPreferences.putString("adContentType", "");
				OuerApplication.mPreferences.putString("contant", "");
				adImageView.setVisibility(View.INVISIBLE);
				shouye_ad.setVisibility(View.INVISIBLE);
				mycount.setVisibility(View.INVISIBLE);
				mTabHost.setCurrentTab(mIndex);
				e.printStackTrace();
			}
		} else {
			// No cached ad: hide the splash and fetch cover data, which may cache an image that is
			// shown on the next launch.
			adImageView.setVisibility(View.INVISIBLE);
			shouye_ad.setVisibility(View.INVISIBLE);
			mycount.setVisibility(View.INVISIBLE);
			getHomeFooterCoverData(OuerCst.REQUEST_API.LOC);
			mTabHost.setCurrentTab(mIndex);
		}

	}
	
	/**
	 * Reads the stream to its end in chunks of up to 1024 bytes and returns everything read; a
	 * 2500-byte stream may arrive as 1024, 1024 and 452 bytes. The stream is left open for the
	 * caller.
	 */
	public static byte[] InputStreamTOByte(InputStream in) throws IOException{
		
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		while((count = in.read(data,0,1024)) != -1)
			outStream.write(data, 0, count);
		
		return outStream.toByteArray();
	}

	/**
	 * key is the image URL. Without an active network nothing is requested, so no callback runs
	 * and the preferences keep the previous ad.
	 */
	public void loadImageAd(String key) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {

			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.get(key, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					// Appends the response one byte at a time to the shared bos buffer.
					ByteArrayInputStream bis = new ByteArrayInputStream(responseBody);

					while (true) {
						int by = bis.read();
						if (by == -1)
							break;
						bos.write(by);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after success or failure. It relies on homeFooterCover already
					// being set by getHomeFooterCoverData. addBitmapToDiskCache stores the bytes
					// under hashKeyForDisk(key), the key saved below for the next launch.
					if(homeFooterCover.data!=null){					String diskKey = OuerApplication.hashKeyForDisk(key);				
					OuerApplication.addBitmapToDiskCache(key,
							bos.toByteArray());
					// Drops the first entry of the shared adurls list, if it has any.
					if (OuerApplication.adurls.size() > 0) {
						OuerApplication.adurls.remove(0);

					}
					
					// A URL ending in f, such as one ending in .gif, is flagged so initViews
					// decodes it as a GIF on the next launch.
					if (key.endsWith("f")) {
						OuerApplication.mPreferences.putInt("gif", 1);
					} else {
						OuerApplication.mPreferences.putInt("gif", 0);
					}

					// Saves the hashed cache key, which initViews looks up in mDiskLruCache on the
					// next launch.
					OuerApplication.mPreferences.putString("adurls", diskKey);
					OuerApplication.mPreferences.putString("advertId",homeFooterCover.data.adId);
					// Maps the ad type to the value the click handler needs: web stores adLink,
					// videoLink stores adVideoUrl, and try, product, infomation and post store
					// adContentId. An unknown type leaves the previous adContentType and contant
					// in place.
					if ("web".equals(homeFooterCover.data.adContentType)) {
						OuerApplication.mPreferences.putString("adContentType",
								"web");
						OuerApplication.mPreferences.putString("contant",
								homeFooterCover.data.adLink);
					} else if ("videoLink"
							.equals(homeFooterCover.data.adContentType)) {
						OuerApplication.mPreferences.putString("adContentType",
								"videoLink");
						OuerApplication.mPreferences.putString("contant",
								homeFooterCover.data.adVideoUrl);
					} else if ("try"
							.equals(homeFooterCover.data.adContentType)) {
						OuerApplication.mPreferences.putString("adContentType",
								"try");
						OuerApplication.mPreferences.putString("contant",
								homeFooterCover.data.adContentId);

					} else if ("product"
							.equals(homeFooterCover.data.adContentType)) {
						OuerApplication.mPreferences.putString("adContentType",
								"product");
						OuerApplication.mPreferences.putString("contant",
								homeFooterCover.data.adContentId);
					} else if ("infomation"
							.equals(homeFooterCover.data.adContentType)) {
						OuerApplication.mPreferences.putString("adContentType",
								"infomation");
						OuerApplication.mPreferences.putString("contant",
								homeFooterCover.data.adContentId);

					} else if ("post"
							.equals(homeFooterCover.data.adContentType)) {
						OuerApplication.mPreferences.putString("adContentType",
								"post");
						OuerApplication.mPreferences.putString("contant",
								homeFooterCover.data.adContentId);
					}
					
				// Clearing advertexit sends the next launch into the cached-ad branch of
				// initViews.
				OuerApplication.mPreferences
						.putString("advertexit", "");
				}
				}

				@Override
				public void onFailure(
						int statusCode,
						Header[] headers,
						byte[] responseBody,
						Throwable error) {
					
					// Shows a short toast and changes no stored state here.
					Toast.makeText(getApplicationContext(), "加载网络图片出错",
							Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A value of -1 keeps the current index, and a missing extra gives 0.
		int index = intent.getIntExtra("index", 0);
		if (index == -1) {
			index = mIndex;
		}
		mIndex = index;
		mTabHost.setCurrentTab(mIndex);

	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long mTotalTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;

		// Back ACTION_DOWN is always consumed. An open sliding layer is closed first; otherwise a
		// press more than 2000 ms after the last toast only shows the toast again. E.g. a press at
		// 0 ms toasts and one at 1500 ms finishes; had it come at 2500 ms it would toast and
		// restart the window.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mSlidingLayer.isOpened()) {
				mSlidingLayer.closeLayer(true);
			} else {
				if (System.currentTimeMillis() - mTotalTime > 2000) {
					OuerUtil.toast(this, R.string.main_exit);
					mTotalTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}

		return handled;
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);

		String action = intent.getAction();
		// Same index rules as onNewIntent: a missing extra selects tab 0 and -1 keeps the current
		// tab.
		if ("com.torbeno.android.imei.BROADCAST_ACTION.MAINTAB_CHANGED_ACTION".equals(action)) {
			int index = intent.getIntExtra("index", 0);
			if (index == -1) {
				index = mIndex;
			}
			mIndex = index;
			mTabHost.setCurrentTab(mIndex);
		}
	}

	/**
	 * A non-positive image id yields an empty View with no text; otherwise the indicator layout is
	 * inflated and filled with the icon and label.
	 */
	private View newTabIndicator(int resImg, int resText) {
		View view = null;
		if (resImg <= 0) {
			view = new View(this);
		} else {
			view = LayoutInflater.from(this).inflate(
					R.layout.layout_main_tab_indicator, null);
			ImageView ivIcon = (ImageView) view
					.findViewById(R.id.main_tab_id_icon);
			ivIcon.setBackgroundResource(resImg);
			TextView tvText = (TextView) view
					.findViewById(R.id.main_tab_id_text);
			tvText.setText(resText);
		}
		return view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PingcooVideo.getInstance().destory();
	}

	/**
	 * Skips the request when the stored day equals today's yyyyMMdd string. That day is stored
	 * only when a non-forced update is offered, so forced updates, empty answers and updates
	 * needing a newer SDK are checked again on the next launch.
	 */
	private void checkUpgrade() {
		final String currDate = DateUtil.formatDate(Calendar.getInstance(),
				"yyyyMMdd");
		final String lastDate = OuerApplication.mPreferences
				.getCheckUpgradeDay();
		if (currDate.equals(lastDate)) {
			return;
		}

		AgnettyFuture future = OuerApplication.mOuerFuture.checkUpgrade(
				OuerApplication.mAppInfo.getVersionCode(),
				EOsType.ANDROID.toString(),
				OuerApplication.mAppInfo.getAppChannel(),
				new OuerFutureListener(this) {
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						UpdateInfo info = (UpdateInfo) result.getAttach();
						// The dialog is shown only when the device SDK level reaches the update's
						// minimum OS version.
						if (info != null
								&& info.getOsMinVer() <= OuerApplication.mAppInfo
										.getSdk()) {
							if (!info.isForceUpdate()) {
								OuerApplication.mPreferences
										.setCheckUpgradeDay(currDate);
							}

							AppUpdateDialog dialog = new AppUpdateDialog(
									MainTabActivity.this, info);
							dialog.show();
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {

					}
				});
		attachDestroyFutures(future);
	}

	@Override
	public void onShowCategory(List<BigCategory> categories) {
		mSlidingLayer.openLayer(true);

		ImageView mIvHide = (ImageView) findViewById(R.id.category_id_hide);
		mIvHide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSlidingLayer.isOpened()) {
					mSlidingLayer.closeLayer(true);
				}
			}
		});

		XListView mXlvCategories = (XListView) findViewById(R.id.category_id_list);
		mXlvCategories.setPullRefreshEnable(false);
		mXlvCategories.setPullLoadEnable(false);
		mXlvCategories.setAdapter(mHomeCategoryAdapter);
		mHomeCategoryAdapter.refresh(categories);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the ad config from url. onSuccess parses it into homeFooterCover and onFinish, which
	 * runs after success or failure, acts on it; after a failure homeFooterCover keeps its earlier
	 * value, and if no request has succeeded it is null and nothing happens.
	 */
	private void getHomeFooterCoverData(String url) {

		AsyncHttpClient client = new AsyncHttpClient();

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (homeFooterCover != null) {

					// With at least one image, the first image's URL is downloaded and cached by
					// loadImageAd; with none, advertexit is set so the next launch hides the
					// splash.
					if (homeFooterCover.data!=null && homeFooterCover.data.adImages!=null && homeFooterCover.data.adImages.size()>0) {

						String adimagesurl = homeFooterCover.data.adImages.get(0).adImageUrl;

						loadImageAd(adimagesurl);
						
					} else {

						OuerApplication.mPreferences
								.putString("advertexit", "advertexit");

					}

				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

				try {
					// A bad encoding or malformed JSON is only printed, leaving homeFooterCover
					// unchanged for onFinish.
					String strs = new String(bytes, "UTF-8");
					Gson gson = new Gson();
					homeFooterCover = gson.fromJson(strs,
							HomeFooterCover.class);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
			}
		};
		client.get(url, responseHandler);

	}

	/**
	 * Drives the countdown label shown over the splash ad; it only updates mycount and does not
	 * dismiss the ad.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Hides the label when the count reaches zero.
			mycount.setText("自动关闭");
			mycount.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mycount.setText(millisUntilFinished / 1000 + "秒后自动关闭");
		}
	}
}
