/*
 * Shows a paged list of hot posts for one board and adds a header view and a publish button that
 * opens the publish screen for that board. The board id and name come from the fragment arguments.
 * Every fetch goes through getHotPostByBbsId, which sends the shared PAGE_NUM and PAGE_SIZE and
 * reacts in the listener callbacks. Refresh resets PAGE_NUM to 1, load-more raises it before the
 * request, and a failed request lowers it again. Page 1 replaces the adapter contents and later
 * pages are appended, while the loading and retry overlays appear only while the adapter is empty.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.torbeno.android.imei.ui.adapter.BbsItemAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

/**
 * 热门主题
 */
public class HotPostFragment extends BaseFullFragment {

	/**
	 * 1-based page sent with each request; written by refresh, load-more and the failure
	 * callbacks.
	 */
	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 10;
	
	private Activity mAct;
	private XListView mXlvPosts;
	private BbsItemAdapter mBbsItemAdapter;
	private String mBbsId;
	private String mBbsName;
	private TextView mBbsCategoryName;
	private TextView mTvPublish;
	

	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_hotpost);
	}

	@Override
	protected void initViews() {
		mAct = getActivity();
		
		Bundle bundle = getArguments();
		// Requires arguments carrying bbsId and bbsName; a null Bundle here throws
		// NullPointerException.
		mBbsId = bundle.getString("bbsId");
		mBbsName = bundle.getString("bbsName");
		
		mBbsCategoryName = (TextView) findViewById(R.id.hotpost_id_bbs_name);
		mTvPublish = (TextView) findViewById(R.id.hotpost_id_publish);
		
		mBbsCategoryName.setText(mBbsName);
		
		mXlvPosts = (XListView) findViewById(R.id.xlv_id_data_list);
		mXlvPosts.setPullRefreshEnable(true);
		mXlvPosts.setPullLoadEnable(true);
		
		View headerView = LayoutInflater.from(mAct).inflate(R.layout.layout_hotpost_header, null);
		mXlvPosts.addHeaderView(headerView);
		
		// The adapter starts without data, and its count decides whether the loading and retry
		// overlays are shown.
		mBbsItemAdapter = new BbsItemAdapter(mAct, null);
		mXlvPosts.setAdapter(mBbsItemAdapter);
		mXlvPosts.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				// Going back to page 1 makes onComplete replace the list instead of appending to
				// it.
				PAGE_NUM = 1;
				getHotPostByBbsId();
			}

			@Override
			public void onLoadMore() {
				// Raised before the request; if it fails, the callbacks lower it again, so a
				// failed load of page 2 leaves PAGE_NUM at 1 and the next pull asks for 2 again.
				PAGE_NUM++;
				getHotPostByBbsId();
			}
			
		});
		
		mTvPublish.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				OuerDispatcher.goPublishPostActivity(mAct, mBbsId, mBbsName);
			}});
		
		setOnRetryListener(new OnRetryListener(){

			@Override
			public void onRetry() {
				// Retry repeats the request with the current PAGE_NUM.
				getHotPostByBbsId();
			}});
		
		getHotPostByBbsId();
	}

	private void getHotPostByBbsId() {
		
		AgnettyFuture future = OuerApplication.mOuerFuture.getHotPostsByBbsId(mBbsId, PAGE_NUM, PAGE_SIZE, 
				new OuerFutureListener(mAct){
			
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				mXlvPosts.stopRefresh();
				mXlvPosts.stopLoadMore();
				// Undo the load-more step, but never go below page 1.
				if (PAGE_NUM > 1) PAGE_NUM--;
				
				// The full-screen retry only replaces an empty list; posts already shown stay
				// visible.
				if(mBbsItemAdapter.getCount() == 0) {
					showRetry();
				}
			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				
				// With posts on screen, the list's own refresh or load-more indicator shows
				// progress instead of the overlay.
				if(mBbsItemAdapter.getCount() == 0) {
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				
				// The count is checked before new posts are added, so this matches the case where
				// onStart showed the overlay.
				if(mBbsItemAdapter.getCount() == 0) {
					hideLoading();
				}
				
				mXlvPosts.stopRefresh();
				mXlvPosts.stopLoadMore();
				List<HotPost> posts = (List<HotPost>) result.getAttach();
				// A null or empty page leaves the list as it is.
				if(ListUtil.isEmpty(posts)) {
					return;
				}
				
				if(PAGE_NUM == 1) {
					mBbsItemAdapter.refresh(posts);
				} else {
					mBbsItemAdapter.addData(posts);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				
				mXlvPosts.stopRefresh();
				mXlvPosts.stopLoadMore();
				if (PAGE_NUM > 1) PAGE_NUM--;
				
				if(mBbsItemAdapter.getCount() == 0) {
					showRetry();
				}
				
				// A toast is shown only when the exception has a non-blank message; otherwise the
				// failure is silent apart from the retry view.
				if(result == null || result.getException() == null 
						|| StringUtil.isBlank(result.getException().getMessage())) {
					return;
				}
				OuerUtil.toast(mAct, result.getException().getMessage());
			}});
		
		attachDestroyFutures(future);
	}

}
