/*
 * Lists use-report posts in a pull-to-refresh list and offers a button that opens the post
 * publishing screen. initViews sizes the list padding, wires the refresh, load-more, retry and
 * publish callbacks, then loads the first page. Each load goes through getUseReports, whose
 * callbacks read the shared PAGE_NUM to decide whether to replace the list or append to it.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.LessPost;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.UseReportAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class UseReportFragment extends BaseFullFragment {
	
	
	private Activity mAct;
	private XListView mXlvUseReports;
	
	private TextView mTvPublish;
	private UseReportAdapter mUseReportAdapter;
	/**
	 * One-based page index; page 1 replaces the list, later pages are appended.
	 */
	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 20;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_use_report);
	}
	 
	@Override
	protected void initViews() {
		mAct = getActivity();
		mXlvUseReports = (XListView) findViewById(R.id.xlv_id_data_list_2);
		// Converts 8 dp to pixels using the screen density, so a density of 2.0 gives 16 px on the
		// left, right and bottom, with no top padding.
		mXlvUseReports.setPadding((int)(8.0f*(DeviceUtil.getDevice(mAct)).getDensity()), 0, 
				(int)(8.0f*(DeviceUtil.getDevice(mAct).getDensity())), (int) (8.0f*(DeviceUtil.getDevice(mAct).getDensity())));
		mXlvUseReports.setPullRefreshEnable(true);
		mXlvUseReports.setPullLoadEnable(true);
		mTvPublish = (TextView) findViewById(R.id.use_report_id_publish_post);
		mUseReportAdapter = new UseReportAdapter(mAct, null);
		mXlvUseReports.setAdapter(mUseReportAdapter);
		mXlvUseReports.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes the response replace the current items.
				PAGE_NUM = 1;
				getUseReports();
			} 
			@Override
			public void onLoadMore() {
				// Advanced before the request so the callbacks see the page being fetched.
				PAGE_NUM++;
				getUseReports();
			}
		});
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retrying repeats the request for the current PAGE_NUM.
				getUseReports();
			}
		});
		
		mTvPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the publish screen with both extra arguments passed as null.
				OuerDispatcher.goPublishPostActivity(mAct, null, null);
			}
		});
		
		getUseReports();
	}
	
	
	/**
	 * Requests one page of use reports at PAGE_NUM and PAGE_SIZE and handles the result on the
	 * callbacks below.
	 */
	private void getUseReports(){
		AgnettyFuture future = OuerApplication.mOuerFuture.getUseReports(PAGE_NUM, PAGE_SIZE, new OuerFutureListener(mAct) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The full-screen loading view appears only when the list is empty.
				if(mUseReportAdapter.getCount() == 0){
					showLoading();
				}
			}
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Checked before adding data, so this hides only the loading view that onStart
				// showed for an empty list.
				if(mUseReportAdapter.getCount() == 0){
					hideLoading();
				}
				mXlvUseReports.stopRefresh();
				mXlvUseReports.stopLoadMore();
				List<LessPost> lessPosts = (List<LessPost>) result.getAttach();
				if(ListUtil.isNotEmpty(lessPosts)){
					// Page 1 replaces the shown items, so a refresh drops older ones; later pages
					// are appended.
					if(PAGE_NUM == 1){
						mUseReportAdapter.refresh(lessPosts);
					}else{
						mUseReportAdapter.addData(lessPosts);
					}
				}else{
					// An empty page leaves the list as it is and only shows a toast that differs
					// between the first page and later ones.
					if(PAGE_NUM == 1){
						OuerUtil.toast(mAct, "没有相关数据");
					}else{
						OuerUtil.toast(mAct, "没有更多数据");
					}
				}
			}
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// Retry replaces the list only when nothing is shown; otherwise the list's
				// indicators are just stopped.
				if(mUseReportAdapter.getCount() == 0){
					showRetry();
				}
				mXlvUseReports.stopRefresh();
				mXlvUseReports.stopLoadMore();
			}
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if(mUseReportAdapter.getCount() == 0){
					showRetry();
				}
				mXlvUseReports.stopRefresh();
				mXlvUseReports.stopLoadMore();
			}
		});
		// The future is handed to the fragment's destroy-time handling.
		attachDestroyFutures(future);
	}
	
	
}
