/*
 * Shows the signed-in user's system messages in a pull-to-refresh list that loads more pages on
 * demand, and opens a screen chosen by each message's type when it is tapped. initViews wires the
 * list, its refresh and load-more callbacks and the retry callback, then fetches the first page;
 * every fetch goes through getSysMsgs. The shared PAGE_NUM is set by the list callbacks before a
 * request and read again in the response callbacks to decide between replacing and appending. A
 * failed load-more steps PAGE_NUM back so the same page is asked for next time.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.Message;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.activity.FreeUseActivity;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.WebActivity;
import com.torbeno.android.imei.ui.adapter.SystemMsgAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.PLA_AdapterView;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class SystemMsgFragment extends BaseFullFragment {
	
	private Activity mAct;
	private XListView mXlvSysMsg;
	private SystemMsgAdapter mSystemMsgAdapter;
	/**
	 * One-based page index sent with each request; page 1 means the response replaces the list,
	 * any higher page is appended.
	 */
	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 10;
	 
	@Override
	protected void initLayout() {
		setContentView(R.layout.common_data_list);
	}
	 
	@Override
	protected void initViews() {
		mAct = getActivity();
		mXlvSysMsg = (XListView) findViewById(R.id.xlv_id_data_list);
		// The adapter starts with no data; the first successful response fills it.
		mSystemMsgAdapter = new SystemMsgAdapter(mAct, null);
		mXlvSysMsg.setPullRefreshEnable(true);
		mXlvSysMsg.setPullLoadEnable(true);
		mXlvSysMsg.setAdapter(mSystemMsgAdapter);
		mXlvSysMsg.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Restarting at page 1 makes onComplete replace the shown items instead of
				// appending to them.
				PAGE_NUM = 1;
				getSysMsgs();
			}
			@Override
			public void onLoadMore() {
				// Incremented before the request; if it fails, the failure callbacks step it back.
				// Example: with pages 1 and 2 shown, this sets 3, a failure returns it to 2, and
				// the next load-more asks for page 3 again.
				PAGE_NUM++;
				getSysMsgs();
			}
		});
		// list positions are offset by one because of the pull-refresh header
		mXlvSysMsg.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The message type picks the destination; a type other than the five compared
				// below does nothing on tap.
				String msgType = mSystemMsgAdapter.getData().get(position-1).getType();
				System.out.println(msgType);
				if(msgType.equals("web")){
					Intent intent=new Intent(getActivity(), WebActivity.class);
	            	intent.putExtra("webTitle", mSystemMsgAdapter.getData().get(position-1).getContent());
	            	intent.putExtra("webUrl", mSystemMsgAdapter.getData().get(position-1).getUrl());
		            startActivity(intent);
				}else if(msgType.equals("product")){
					// Product messages pass the message id and its data0 value as the product
					// site.
					Intent intent=new Intent(getActivity(),ProductActivity.class);  
		            intent.putExtra("productId", mSystemMsgAdapter.getData().get(position-1).getId());  
		            intent.putExtra("productSite",mSystemMsgAdapter.getData().get(position-1).getData0());
			        startActivity(intent);  
				}else if(msgType.equals("infomation")){
					Intent intent=new Intent(getActivity(),InfomationActivity.class);  
		            intent.putExtra("infoId", mSystemMsgAdapter.getData().get(position-1).getId());  
			        startActivity(intent);
				}else if(msgType.equals("try")){
					// Free-use messages open their screen without any extras.
					Intent intent=new Intent(getActivity(),FreeUseActivity.class);  
			        startActivity(intent);
				}else if(msgType.equals("post")){
					Intent intent=new Intent(getActivity(),PostActivity.class);  
		            intent.putExtra("postId", mSystemMsgAdapter.getData().get(position-1).getId());  
			        startActivity(intent);
				}
			}
		});
		
		// Retrying repeats the request for the current PAGE_NUM.
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				getSysMsgs();
			}
		});
		getSysMsgs();
	}
	
	/**
	 * Requests one page for the current user at PAGE_NUM; the callbacks run later and update the
	 * list and indicators.
	 */
	private void getSysMsgs(){
		AgnettyFuture future = OuerApplication.mOuerFuture.getSysMsgs(OuerApplication.mUser.getUserId(), 
				PAGE_NUM, PAGE_SIZE, new OuerFutureListener(getActivity()) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The full-screen loading view is shown only when nothing is listed yet; a refresh
				// or load-more over existing items relies on the list's own indicators.
				if(mSystemMsgAdapter.getCount() == 0){
					showLoading();
				}
			}
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The count is checked before new data is added, so this hides exactly the loading
				// view that onStart showed for an empty list.
				if(mSystemMsgAdapter.getCount() == 0){
					hideLoading();
				}
				// Both indicators are stopped because the callback cannot tell whether a refresh
				// or a load-more started the request.
				mXlvSysMsg.stopRefresh();
				mXlvSysMsg.stopLoadMore();
				List<Message> msgList = (List<Message>) result.getAttach();
				if(ListUtil.isNotEmpty(msgList)){
					if(PAGE_NUM == 1){
						mSystemMsgAdapter.refresh(msgList);
					}else{
						mSystemMsgAdapter.addData(msgList);
					}
				}else{
					// An empty result leaves the list unchanged and only toasts, with a no-data
					// message on page 1 and a no-more-data message on later pages.
					if(PAGE_NUM == 1){
					   OuerUtil.toast(SystemMsgFragment.this.getActivity(), "没有相关数据");
					}else{
						OuerUtil.toast(SystemMsgFragment.this.getActivity(), "没有更多数据");
					}
				}
			}
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// The retry view only replaces an empty list; existing items stay visible after a
				// failed refresh or load-more.
				if(mSystemMsgAdapter.getCount() == 0){
					showRetry();
				}
				mXlvSysMsg.stopRefresh();
				mXlvSysMsg.stopLoadMore();
				// Guarded so the page index never falls below 1.
				if (PAGE_NUM > 1) PAGE_NUM--;
				// The exception's message is shown only when one exists and is not blank.
				if(result != null 
						&& result.getException()!=null 
						&& StringUtil.isNotBlank(result.getException().getMessage())){
					OuerUtil.toast(SystemMsgFragment.this.getActivity(), result.getException().getMessage());
				}
			}
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if(mSystemMsgAdapter.getCount() == 0){
					showRetry();
				}
				mXlvSysMsg.stopRefresh();
				mXlvSysMsg.stopLoadMore();
				if (PAGE_NUM > 1) PAGE_NUM--;
			}
		});
		// The future is handed to the fragment's destroy-time handling.
		attachDestroyFutures(future);
	}
}
