/*
 * Shows a paged list of products for one category, with pull-to-refresh and pull-to-load-more; the
 * category id and title come from the launching intent. PAGE_NUM is the page cursor that every
 * request reads. Refresh resets it to 1, load-more increments it before the request, and network
 * or request failures decrement it again when it is above 1. Results for page 1 replace the
 * adapter contents, and results for later pages are appended. The loading and retry screens are
 * used only while the list is empty; otherwise only the list's own refresh and load-more
 * indicators are stopped.
 */
package com.torbeno.android.imei.ui.activity;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.LimitedProductItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.LimitedProAdapter;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class ProductCategoryActivity extends BaseTopFragmentActivity {

	private XListView mXLvCategoryPro;

	private LimitedProAdapter mCategoryProAdapter;

	private String mProductCategoryId;

	/**
	 * One-based page number sent with each request; it is changed before the request is sent.
	 */
	private int PAGE_NUM = 1;
	/**
	 * Number of items asked for per page.
	 */
	private int PAGE_SIZE = 10;

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.common_data_list_2);
	}

	@Override
	protected void initViews() {
		String mProductCategoryName = getIntent().getStringExtra("productCategory");
		mProductCategoryId = getIntent().getStringExtra("categoryId");
		showTitle(mProductCategoryName);
		mXLvCategoryPro = (XListView) findViewById(R.id.xlv_id_data_list_2);
		mXLvCategoryPro.setPullLoadEnable(true);
		mXLvCategoryPro.setPullRefreshEnable(true);
		mCategoryProAdapter = new LimitedProAdapter(this, null);
		mXLvCategoryPro.setAdapter(mCategoryProAdapter);
		mXLvCategoryPro.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				PAGE_NUM = 1;
				getCategoryProducts();
			}

			@Override
			public void onLoadMore() {
				PAGE_NUM += 1;
				getCategoryProducts();
			}
		});
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry repeats the request for the current PAGE_NUM without resetting it.
				getCategoryProducts();
			}
		});
		getCategoryProducts();
	}

	private void getCategoryProducts() {
		AgnettyFuture future = OuerApplication.mOuerFuture.getProductByCategoryId(mProductCategoryId, PAGE_NUM, PAGE_SIZE, new OuerFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The full-screen loading state is shown only for an empty list, so refreshes and
				// load-mores on a filled list rely on the list's own indicators.
				if (mCategoryProAdapter.getCount() == 0) {
					showLoading();
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// Undoes the load-more increment so the same page is asked for next time, e.g. a
				// failed load of page 3 sets PAGE_NUM back to 2; page 1 is never decremented.
				if (PAGE_NUM > 1) PAGE_NUM--;
				if (mCategoryProAdapter.getCount() == 0) {
					showRetry();
				}
				mXLvCategoryPro.stopLoadMore();
				mXLvCategoryPro.stopRefresh();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				if (mCategoryProAdapter.getCount() == 0) {
					hideLoading();
				}
				mXLvCategoryPro.stopLoadMore();
				mXLvCategoryPro.stopRefresh();
				// An empty or null page leaves the adapter unchanged and shows a no-more-data
				// toast.
				List<LimitedProductItem> categoryPros = (List<LimitedProductItem>) result.getAttach();
				if (ListUtil.isNotEmpty(categoryPros)) {
					// Page 1 replaces the adapter contents, so a refresh discards previously
					// appended pages.
					if (PAGE_NUM == 1) {
						mCategoryProAdapter.refresh(categoryPros);
					} else {
						mCategoryProAdapter.addData(categoryPros);
					}
				} else {
					OuerUtil.toast(ProductCategoryActivity.this, "没有更多数据了");
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// Same rollback as for an unavailable network, followed by the server message when
				// there is one.
				if (PAGE_NUM > 1) PAGE_NUM--;
				if (mCategoryProAdapter.getCount() == 0) {
					showRetry();
				}
				mXLvCategoryPro.stopLoadMore();
				mXLvCategoryPro.stopRefresh();
				if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
					OuerUtil.toast(ProductCategoryActivity.this, result.getException().getMessage());
				}
			}
		});
		attachDestroyFutures(future);
	}
}
