/*
 * Lists the posts the current user has joined, 20 per page, and shows a login prompt instead when
 * no user is logged in. initViews sets the prompt and the list visibility from
 * OuerApplication.mUser and starts a fetch only for a logged-in user. It also registers the login
 * action for both cases, and onReceive switches to the list and fetches when that action arrives.
 * getMyjoinPosts sends no request while mUser is null. Pull-to-refresh and load-more are turned on
 * only after a non-empty page arrives. Page 1 replaces the list, later pages append, and failures
 * step PAGE_NUM back by one, but not below 1.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.HotPost;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.MyJoinPostAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

/**
 * 我参与的帖子
 */
public class MyJoinPostsFragment extends BaseFullFragment {

	private int PAGE_NUM = 1;
	/**
	 * Page size sent with every request for joined posts.
	 */
	private int PAGE_SIZE = 20;
	
	private Activity mAct;
	private XListView mXlvMyJoinPosts;
	private MyJoinPostAdapter mMyJoinPostAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_myjoin_post);
	}

	@Override
	protected void initViews() {
		
		mAct = getActivity();
		
		// Pull gestures are not enabled here; onComplete turns them on after the first non-empty
		// page.
		mXlvMyJoinPosts = (XListView) findViewById(R.id.xlv_id_data_list);
		
		mMyJoinPostAdapter = new MyJoinPostAdapter(mAct, null);
		mXlvMyJoinPosts.setAdapter(mMyJoinPostAdapter);
		mXlvMyJoinPosts.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				PAGE_NUM = 1;
				getMyjoinPosts();
			}

			@Override
			public void onLoadMore() {
				PAGE_NUM++;
				getMyjoinPosts();
			}
			
		});
		
		setOnRetryListener(new OnRetryListener(){

			@Override
			public void onRetry() {
				getMyjoinPosts();
			}});
		
		// A null mUser means no login, so the list is hidden and the prompt with a login link is
		// shown.
		if(OuerApplication.mUser == null) {
			findViewById(R.id.myjoin_post_id_unlogin_container).setVisibility(View.VISIBLE);
			mXlvMyJoinPosts.setVisibility(View.GONE);
			
			TextView mTvGoLogin = (TextView) findViewById(R.id.myjoin_post_id_go_login);
			// setFlags replaces all paint flags with the underline flag, so anti-aliasing has to
			// be set again on the next line.
			mTvGoLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			mTvGoLogin.getPaint().setAntiAlias(true);
			
			mTvGoLogin.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					OuerDispatcher.goLoginActivity(mAct);
				}});
			
		} else {
			findViewById(R.id.myjoin_post_id_unlogin_container).setVisibility(View.GONE);
			mXlvMyJoinPosts.setVisibility(View.VISIBLE);
			
			getMyjoinPosts();
		}
		
		// Registered in both branches, so the login action is also handled when the user was
		// already logged in.
		registerAction("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION");
	}
	
	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		
		String action = intent.getAction();
		// After login the prompt is hidden and posts are fetched with the current PAGE_NUM.
		if("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION".equals(action)) {
			findViewById(R.id.myjoin_post_id_unlogin_container).setVisibility(View.GONE);
			mXlvMyJoinPosts.setVisibility(View.VISIBLE);
			
			getMyjoinPosts();
		}
	}

	private void getMyjoinPosts() {
		
		// Without a logged-in user no request is sent and no callback runs.
		if(OuerApplication.mUser != null) {
			AgnettyFuture future = OuerApplication.mOuerFuture.getMyJoinPosts(OuerApplication.mUser.getUserId(), PAGE_NUM, PAGE_SIZE, 
					new OuerFutureListener(mAct){

						@Override
						public void onStart(AgnettyResult result) {
							super.onStart(result);
							if(mMyJoinPostAdapter.getCount() == 0) {
								showLoading();
							}
						}

						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							// The count is checked before new posts are added, so this hides the
							// overlay that onStart showed for an empty list.
							if(mMyJoinPostAdapter.getCount() == 0) {
								hideLoading();
							}
							
							mXlvMyJoinPosts.stopRefresh();
							mXlvMyJoinPosts.stopLoadMore();
							
							List<HotPost> posts = (List<HotPost>) result.getAttach();
							// The gestures are enabled only once a page with posts arrives; a null
							// or empty result leaves the list and gestures as they were.
							if(ListUtil.isNotEmpty(posts)) {
								mXlvMyJoinPosts.setPullRefreshEnable(true);
								mXlvMyJoinPosts.setPullLoadEnable(true);
								
								// Page 1 replaces the list; any later page is appended.
								if(PAGE_NUM == 1) {
									mMyJoinPostAdapter.refresh(posts);
								} else {
									mMyJoinPostAdapter.addData(posts);
								}
							}
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							if(mMyJoinPostAdapter.getCount() == 0) {
								showRetry();
							}
							mXlvMyJoinPosts.stopRefresh();
							mXlvMyJoinPosts.stopLoadMore();
							// Undo the load-more step so the same page is asked for again, never
							// going below 1.
							if (PAGE_NUM > 1) PAGE_NUM--;
							
							// A toast is shown only for a non-null exception with a non-blank
							// message.
							if(result == null || result.getException() == null 
									|| StringUtil.isBlank(result.getException().getMessage())) {
								return;
							}
							OuerUtil.toast(mAct, result.getException().getMessage());
						}

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);
							if(mMyJoinPostAdapter.getCount() == 0) {
								showRetry();
							}
							mXlvMyJoinPosts.stopRefresh();
							mXlvMyJoinPosts.stopLoadMore();
							// Same rollback as in onException, without any toast.
							if (PAGE_NUM > 1) PAGE_NUM--;
						}});
			
			attachDestroyFutures(future);
		}
	}
}
