/*
 * Shows a paged list of limited-time products with pull-to-refresh and load-more. On setup it
 * fills the adapter from the product cache before requesting page 1. Cached items therefore appear
 * at once, and the empty-list loading and retry overlays are skipped. getLimitedProducts sends the
 * shared PAGE_NUM. Page 1 replaces the list and later pages append. A failure or an empty page
 * steps PAGE_NUM back by one, but not below 1, and an empty page also shows a toast.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.LimitedProductItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.LimitedProAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

/**
 * 限时商品列表
 */
public class LimitedSellerFragment extends BaseFullFragment {

	/**
	 * 1-based page sent with each request; changed by refresh, load-more and the callbacks that
	 * roll it back.
	 */
	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 10;
	
	private Activity mAct;
	private XListView mXLvLimitedPro;
	private LimitedProAdapter mLimitedProAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.common_data_list_2);
	}

	@Override
	protected void initViews() {
		
		mAct = getActivity();
		
		mXLvLimitedPro = (XListView) findViewById(R.id.xlv_id_data_list_2);
		mXLvLimitedPro.setPullLoadEnable(true);
		mXLvLimitedPro.setPullRefreshEnable(true);
		
		mLimitedProAdapter = new LimitedProAdapter(mAct, null);
		mXLvLimitedPro.setAdapter(mLimitedProAdapter);
		mXLvLimitedPro.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				PAGE_NUM = 1;
				getLimitedProducts();
			}

			@Override
			public void onLoadMore() {
				PAGE_NUM++;
				getLimitedProducts();
			}
			
		});
		
		setOnRetryListener(new OnRetryListener(){

			@Override
			public void onRetry() {
				getLimitedProducts();
			}});
		
		// show cached items first, then load fresh ones
		List<LimitedProductItem> items = OuerApplication.mCacheFactory.getLimitedProductsCache()
				.getData();
		// Cached items go in first, so when the cache has items the adapter count is above zero.
		// In that case onStart shows no loading overlay and a failed request shows no retry view.
		mLimitedProAdapter.refresh(items);
		getLimitedProducts();
		
	}

	private void getLimitedProducts() {
		
		AgnettyFuture future = OuerApplication.mOuerFuture.getLimitedProducts(PAGE_NUM, PAGE_SIZE, 
				new OuerFutureListener(mAct){

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The overlay appears only when nothing, not even cached data, is on screen.
				if(mLimitedProAdapter.getCount() == 0) {
					showLoading();
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				
				if(mLimitedProAdapter.getCount() == 0) {
					showRetry();
				}
				
				mXLvLimitedPro.stopLoadMore();
				mXLvLimitedPro.stopRefresh();
				// Undo the load-more step so the next pull requests the same page again.
				if (PAGE_NUM > 1) PAGE_NUM--;
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				
				if(mLimitedProAdapter.getCount() == 0) {
					hideLoading();
				}
				
				mXLvLimitedPro.stopLoadMore();
				mXLvLimitedPro.stopRefresh();
				
				List<LimitedProductItem> items = (List<LimitedProductItem>) result.getAttach();
				// An empty page shows a toast and rolls PAGE_NUM back: if page 3 comes back empty,
				// PAGE_NUM returns to 2 and the next load-more asks for 3 again.
				if(ListUtil.isEmpty(items)) {
					OuerUtil.toast(mAct, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
					if (PAGE_NUM > 1) PAGE_NUM--;
					return;
				}
				
				// Page 1, from a refresh or the first load, replaces the cached items, and later
				// pages append.
				if(PAGE_NUM == 1) {
					mLimitedProAdapter.refresh(items);
				} else {
					mLimitedProAdapter.addData(items);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				
				if(mLimitedProAdapter.getCount() == 0) {
					showRetry();
				}
				
				mXLvLimitedPro.stopLoadMore();
				mXLvLimitedPro.stopRefresh();
				if (PAGE_NUM > 1) PAGE_NUM--;
				
				// A toast is shown only for a non-null exception with a non-blank message.
				if(result == null || result.getException() == null 
						|| StringUtil.isBlank(result.getException().getMessage())) {
					return;
				}
				OuerUtil.toast(mAct, result.getException().getMessage());
			}});
		
		attachDestroyFutures(future);
	}

}
