/*
 * Lists free-use products page by page, twenty per request, in a pull-to-refresh list; unlike the
 * other two lists, the request carries no user id. Refresh and retry reset PAGE_NUM to 1 and
 * load-more increments it, and getFreeUseProducts' callbacks replace rows for page 1, append them
 * otherwise, and step PAGE_NUM back when a request fails.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.FreeUserProduct;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.FreeUseAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class FreeUseFragment extends BaseFullFragment {

	private XListView mXlvFreeUseProducts;

	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 20;
	private FreeUseAdapter mFreeUseAdapter;
	private Activity mAct;

	@Override
	protected void initLayout() {
		setContentView(R.layout.common_data_list);
	}

	@Override
	protected void initViews() {
		mAct = getActivity();
		mXlvFreeUseProducts = (XListView) findViewById(R.id.xlv_id_data_list);
		mFreeUseAdapter = new FreeUseAdapter(mAct, null);
		mXlvFreeUseProducts.setAdapter(mFreeUseAdapter);
		mXlvFreeUseProducts.setPullRefreshEnable(true);
		mXlvFreeUseProducts.setPullLoadEnable(true);
		mXlvFreeUseProducts.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				PAGE_NUM = 1;
				getFreeUseProducts();
			}

			@Override
			public void onLoadMore() {
				PAGE_NUM++;
				getFreeUseProducts();
			}
		});

		// Retry starts over from page 1, so its answer replaces the rows rather than being
		// appended.
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				PAGE_NUM = 1;
				getFreeUseProducts();
			}
		});
		getFreeUseProducts();
	}

	private void getFreeUseProducts() {
		AgnettyFuture agnettyFuture = OuerApplication.mOuerFuture
				.getFreeUseProduct(PAGE_NUM, PAGE_SIZE,
						new OuerFutureListener(mAct) {

							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								// The full-screen loading view is shown only for an empty list;
								// once rows exist the list's own spinners indicate progress.
								if (mFreeUseAdapter.getCount() == 0) {
									showLoading();
								}
							}

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								if (mFreeUseAdapter.getCount() == 0) {
									hideLoading();
								}
								mXlvFreeUseProducts.stopRefresh();
								mXlvFreeUseProducts.stopLoadMore();
								List<FreeUserProduct> products = (List<FreeUserProduct>) result
										.getAttach();
								// Products arrive as the result's attachment; a null or empty list
								// shows a toast chosen by whether the first or a later page was
								// requested.
								if (ListUtil.isNotEmpty(products)) {
									if (PAGE_NUM == 1) {
										mFreeUseAdapter.refresh(products);
									} else {
										mFreeUseAdapter.addData(products);
									}
								} else {
									if (PAGE_NUM == 1) {
										OuerUtil.toast(mAct, "没有相关数据");
									} else {
										OuerUtil.toast(mAct, "没有更多数据");
									}
								}
							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								if (mFreeUseAdapter.getCount() == 0) {
									showRetry();
								}
								mXlvFreeUseProducts.stopRefresh();
								mXlvFreeUseProducts.stopLoadMore();
								// Reverts the load-more increment, e.g. a failed page 4 leaves
								// PAGE_NUM at 3 so the next load-more asks for page 4 again.
								if (PAGE_NUM > 1) PAGE_NUM--;
								if (result != null
										&& result.getException() != null
										&& StringUtil.isNotBlank(result
												.getException().getMessage())) {
									OuerUtil.toast(mAct, result.getException()
											.getMessage());
								}
							}

							// A missing network gets the same list handling as an exception but no
							// toast from this method.
							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								if (mFreeUseAdapter.getCount() == 0) {
									showRetry();
								}
								mXlvFreeUseProducts.stopRefresh();
								mXlvFreeUseProducts.stopLoadMore();
								if (PAGE_NUM > 1) PAGE_NUM--;
							}
						});
		attachDestroyFutures(agnettyFuture);
	}
}
