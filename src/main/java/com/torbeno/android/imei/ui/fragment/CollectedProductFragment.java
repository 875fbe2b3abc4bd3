/*
 * Shows the signed-in user's collected products as a paged pull-to-refresh list, lets the user
 * select rows and delete them, and reports the collection count to a tab-title listener. Every
 * load goes through getProducts, which reads the shared PAGE_NUM: refresh and a finished delete
 * set it to 1 so the response replaces the rows, load-more increments it so the response is
 * appended, and failures step it back. manageProducts toggles the adapter's selection mode and the
 * delete bar, and deleteProducts sends the selected ids and then reloads the first page.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.ArticleItem;
import com.torbeno.android.imei.data.bean.base.CollectProduct;
import com.torbeno.android.imei.data.bean.base.DeleteItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.CollectedProductAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectedProductFragment extends BaseFullFragment {

	private XListView mXlvProducts;
	private LinearLayout mLlDelete;

	/**
	 * One-based page to request next; its value when a response arrives, not when the request was
	 * sent, decides whether rows are replaced or appended.
	 */
	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 20;
	private CollectedProductAdapter mProductAdapter;
	/**
	 * Total as last reported by the server. After a delete it is decremented locally until the
	 * reloaded first page reports it again.
	 */
	private int mTotalNum;
	/**
	 * Optional; each use checks it for null, and it receives the formatted collection title with a
	 * count.
	 */
	private OnUpdateProductTabListener mOnUpdateProductTabListener;
	private Activity mAct;

	public void setOnUpdateProductTabListener(
			OnUpdateProductTabListener onUpdateProductTabListener) {
		this.mOnUpdateProductTabListener = onUpdateProductTabListener;
	}

	/**
	 * Callback through which the fragment pushes the collection tab's title text, built from
	 * collection_product_title and a count, to whoever hosts the tab.
	 */
	public interface OnUpdateProductTabListener {
		public void OnUpdateProductTab(String productTitle);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_collect_products);
	}

	/**
	 * Wires the list's pull-to-refresh and load-more gestures, the retry view and the delete bar
	 * to the request methods, then fires the first page load at once.
	 */
	@Override
	protected void initViews() {
		mAct = getActivity();
		mXlvProducts = (XListView) findViewById(R.id.xlv_id_data_list_2);
		mLlDelete = (LinearLayout) findViewById(R.id.collect_product_id_delete);
		mXlvProducts.setPullRefreshEnable(true);
		mXlvProducts.setPullLoadEnable(true);
		mProductAdapter = new CollectedProductAdapter(getActivity(), null);
		mXlvProducts.setAdapter(mProductAdapter);
		mXlvProducts.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				PAGE_NUM = 1;
				getProducts();
			}

			@Override
			public void onLoadMore() {
				PAGE_NUM++;
				getProducts();
			}
		});
		getProducts();
		// Retry keeps the current PAGE_NUM, so it asks again for the page left after the failure
		// handler stepped it back.
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				getProducts();
			}
		});

		mLlDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<ArticleItem> selectedItems = mProductAdapter
						.getSelectedItems();
				// With nothing selected no request is sent; only a tip is shown.
				if (ListUtil.isEmpty(selectedItems)) {
					OuerUtil.toast(mAct,
							R.string.collection_delete_product_null_tips);
				} else {
					deleteProducts(selectedItems);
				}
			}
		});
	}

	/**
	 * Turns the selected items into a JSON array of DeleteItem objects holding their ids and sends
	 * it with the user id; the waiting dialog is shown in onStart and cancelled in each of the
	 * three outcome callbacks.
	 */
	private void deleteProducts(final List<ArticleItem> items) {
		List<DeleteItem> idStrs = new ArrayList<DeleteItem>();
		for (ArticleItem item : items) {
			idStrs.add(new DeleteItem(item.getId()));
		}
		Gson gson = new Gson();
		final WaitingDialog dialog = new WaitingDialog(mAct,
				R.string.common_deleting);
		AgnettyFuture agnettyFuture = OuerApplication.mOuerFuture
				.deleteProduct(OuerApplication.mUser.getUserId(),
						gson.toJson(idStrs), new OuerFutureListener(mAct) {

							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								dialog.show();
							}

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								dialog.cancel();
								OuerUtil.toast(mAct, R.string.common_delete_ok);
								// Paging restarts: page 1 is fetched again and replaces the rows, so
								// the next load-more asks for page 2.
								PAGE_NUM = 1;
								mProductAdapter.refreshAfterDelete(items);
								getProducts();
								// Local estimate: with 25 collected and 3 deleted the tab shows 22
								// at once; the reload started just above overwrites mTotalNum when
								// its response arrives.
								mTotalNum -= items.size();
								if (mOnUpdateProductTabListener != null) {
									mOnUpdateProductTabListener
											.OnUpdateProductTab(getString(
													R.string.collection_product_title,
													mTotalNum));
								}
							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								dialog.cancel();
								// Prefers the server's own exception message; a null result, a
								// null exception or a blank message falls back to the generic
								// failure text.
								if (result != null
										&& result.getException() != null
										&& StringUtil.isNotBlank(result
												.getException().getMessage())) {
									OuerUtil.toast(mAct, result.getException()
											.getMessage());
								} else {
									OuerUtil.toast(mAct,
											R.string.common_delete_fail);
								}
							}

							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								dialog.cancel();
							}
						});
		attachDestroyFutures(agnettyFuture);
	}

	/**
	 * Requests page PAGE_NUM of size PAGE_SIZE; the full-screen loading and retry views are used
	 * only while the adapter is empty, so a failed refresh or load-more over existing rows just
	 * stops the list's spinners.
	 */
	private void getProducts() {
		AgnettyFuture agnettyFuture = OuerApplication.mOuerFuture.getProducts(
				OuerApplication.mUser.getUserId(), PAGE_NUM, PAGE_SIZE,
				new OuerFutureListener(mAct) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						if (mProductAdapter.getCount() == 0) {
							showLoading();
						}
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						if (mProductAdapter.getCount() == 0) {
							hideLoading();
						}
						mXlvProducts.stopRefresh();
						mXlvProducts.stopLoadMore();
						CollectProduct collectProduct = (CollectProduct) result
								.getAttach();
						if (collectProduct != null) {
							mTotalNum = collectProduct.getTotalNum();
							// A zero total returns here, before the tab title or the rows are
							// updated.
							if (mTotalNum == 0)
								return;
							if (mOnUpdateProductTabListener != null) {
								mOnUpdateProductTabListener
										.OnUpdateProductTab(getString(
												R.string.collection_product_title,
												collectProduct.getTotalNum()));
							}
							if (ListUtil.isNotEmpty(collectProduct
									.getProducts())) {
								// Page 1 replaces the adapter's rows; later pages are appended.
								if (PAGE_NUM == 1) {
									mProductAdapter.refresh(collectProduct
											.getProducts());
								} else {
									mProductAdapter.addData(collectProduct
											.getProducts());
								}
							}
						} else {
							// A null attachment sets the tab count to 0 and shows one of two
							// toasts, chosen by whether the first or a later page was requested.
							if (mOnUpdateProductTabListener != null) {
								mOnUpdateProductTabListener
										.OnUpdateProductTab(getString(
												R.string.collection_product_title,
												0));
							}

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
						if (mProductAdapter.getCount() == 0) {
							showRetry();
						}
						mXlvProducts.stopRefresh();
						mXlvProducts.stopLoadMore();
						// Undoes the load-more increment so the same page is asked for again: a
						// failed page 3 leaves PAGE_NUM at 2 and the next load-more requests 3
						// again; page 1 is never reduced.
						if (PAGE_NUM > 1) PAGE_NUM--;
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						if (mProductAdapter.getCount() == 0) {
							showRetry();
						}
						mXlvProducts.stopRefresh();
						mXlvProducts.stopLoadMore();
						if (PAGE_NUM > 1) PAGE_NUM--;
					}
				});
		attachDestroyFutures(agnettyFuture);
	}

	/**
	 * Public entry for the host to toggle selection mode; it does nothing while the list is empty,
	 * and after the toggle the delete bar's visibility follows the adapter's managed state.
	 */
	public void manageProducts() {
		if (mProductAdapter.getCount() == 0) {
			return;
		}
		mProductAdapter.manageProducts();
		if (mProductAdapter.isManagedState()) {
			mLlDelete.setVisibility(View.VISIBLE);
		} else {
			mLlDelete.setVisibility(View.GONE);
		}
	}
}
