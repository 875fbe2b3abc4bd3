/*
 * Runs one keyword search against three content types (information, posts and products) and shows
 * each set of results in its own pull-to-refresh list. Three labels act as tabs that pick which
 * list is visible. Pressing Enter in the text field, or the right header button, resets all three
 * page counters to 1 and fires the three searches together. A list's pull-down resets only its own
 * counter, and its pull-up advances it. Each search sends a type string, the keyword in mKeyName
 * and that type's page number to the shared future service. Its listener replaces or appends
 * adapter data depending on whether the page is 1, and it reads shared fields when callbacks fire.
 */
package com.torbeno.android.imei.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.SearchInfoItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.SearchCommonAdapter;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class Search2Activity extends BaseTopFragmentActivity implements View.OnClickListener  {

	/**
	 * Labels that act as tabs: clicking one moves the underline drawable to it and shows only the
	 * matching list.
	 */
	private TextView        mTvInfo, mTvPost, mTvProduct;
	private XListView       mXlvInfo, mXlvPost, mXlvProduct;
	
	/**
	 * Each adapter starts with null data and the same type string that its search method sends to
	 * searchByContent.
	 */
	private SearchCommonAdapter mSearchInfoAdapter, mSearchPostAdapter, mSearchProductAdapter;
	private EditText        mEtContent;
	/**
	 * Page counters are 1-based. Page 1 means the results replace the list, and any higher page
	 * appends to it. The size of 10 is sent with every request.
	 */
	private int             INFO_PAGE_NUM = 1, INFO_PAGE_SIZE = 10;
	private int             POST_PAGE_NUM = 1, POST_PAGE_SIZE = 10;
	private int             PRODUCT_PAGE_NUM = 1, PRODUCT_PAGE_SIZE = 10;
	
	/**
	 * Set true before each new keyword search and cleared by every onComplete, so later
	 * pull-to-refresh and load-more requests start without the waiting dialog.
	 */
	private boolean         mIsShowDialog = true;
	
	/**
	 * Every request reads this keyword, including refresh and load-more, so paging follows the
	 * last submitted text rather than whatever is currently typed.
	 */
	private String          mKeyName;
	
	@Override
	protected void initTop() {
		showCustomView(R.layout.layout_search_header);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void initViews() {
		mTvInfo     = (TextView) findViewById(R.id.search_id_info);
		mTvPost     = (TextView) findViewById(R.id.search_id_post);
		mTvProduct  = (TextView) findViewById(R.id.search_id_product);
		
		mXlvInfo    = (XListView) findViewById(R.id.xlv_id_data_info);
		mXlvPost    = (XListView) findViewById(R.id.xlv_id_data_post);
		mXlvProduct = (XListView) findViewById(R.id.xlv_id_data_product);
		
		mEtContent  = (EditText) findViewById(R.id.search_id_content);
		
		mSearchInfoAdapter    = new SearchCommonAdapter(this, null, "infomation");
		mSearchPostAdapter    = new SearchCommonAdapter(this, null, "post");
		mSearchProductAdapter = new SearchCommonAdapter(this, null, "product");
		mXlvInfo.setAdapter(mSearchInfoAdapter);
		mXlvPost.setAdapter(mSearchPostAdapter);
		mXlvProduct.setAdapter(mSearchProductAdapter);
			
		// Both gestures are enabled on all three lists; the listeners below turn them into
		// page-counter changes and requests.
		mXlvInfo.setPullRefreshEnable(true);
		mXlvPost.setPullRefreshEnable(true);
		mXlvProduct.setPullRefreshEnable(true);
		
		mXlvInfo.setPullLoadEnable(true);
		mXlvPost.setPullLoadEnable(true);
		mXlvProduct.setPullLoadEnable(true);
	
		findViewById(R.id.search_id_back).setOnClickListener(this);
		findViewById(R.id.search_id_right).setOnClickListener(this);
		mTvInfo.setOnClickListener(this);
		mTvPost.setOnClickListener(this);
		mTvProduct.setOnClickListener(this);
		
		// Pull-down restarts at page 1. Pull-up increments the page before requesting, and
		// searchInfo's failure callbacks step it back: a failed load of page 3 returns the counter
		// to 2, so the next pull-up asks for 3 again.
		mXlvInfo.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				INFO_PAGE_NUM = 1;
				searchInfo();
			}
			
			@Override
			public void onLoadMore() {
				++INFO_PAGE_NUM;
				searchInfo();		
			}
		});
		
		mXlvPost.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				POST_PAGE_NUM = 1;
				searchPost();
			}
			
			@Override
			public void onLoadMore() {
				++POST_PAGE_NUM;
				searchPost();		
			}
		});
		
		mXlvProduct.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				PRODUCT_PAGE_NUM = 1;
				searchProduct();
			}
			
			@Override
			public void onLoadMore() {
				++PRODUCT_PAGE_NUM;
				searchProduct();		
			}
		});

		// Acting only on ACTION_DOWN keeps one Enter press from searching twice when the matching
		// up event arrives. Returning false lets the key event continue to other handlers.
		mEtContent.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					mKeyName = mEtContent.getText().toString();
					
					// Blank text starts no search and leaves the page counters unchanged.
					if (!StringUtil.isBlank(mKeyName)) {
						mIsShowDialog = true;
						// All counters go back to 1 so that each result set replaces the old list
						// instead of appending to it.
						INFO_PAGE_NUM = POST_PAGE_NUM = PRODUCT_PAGE_NUM = 1;
						searchInfo();
						searchPost();
						searchProduct();
					} 
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each tab case sets the bottom drawable on the chosen label, clears it on the other two,
		// and makes only the matching list visible.
		case R.id.search_id_info:
			mTvInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_red_line);
			mTvPost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvProduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mXlvInfo.setVisibility(View.VISIBLE);
			mXlvPost.setVisibility(View.GONE);
			mXlvProduct.setVisibility(View.GONE);
			break;
		case R.id.search_id_post:
			mTvInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvPost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_red_line);
			mTvProduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mXlvInfo.setVisibility(View.GONE);
			mXlvPost.setVisibility(View.VISIBLE);
			mXlvProduct.setVisibility(View.GONE);
			break;
		case R.id.search_id_product:
			mTvInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvPost.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvProduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_red_line);
			mXlvInfo.setVisibility(View.GONE);
			mXlvPost.setVisibility(View.GONE);
			mXlvProduct.setVisibility(View.VISIBLE);
			break;
		case R.id.search_id_back:
			finish();
			break;
		// Same path as pressing Enter in the field: reads the text, skips blank input, and
		// otherwise resets paging and runs all three searches.
		case R.id.search_id_right:
			
			mKeyName = mEtContent.getText().toString();
			if (!StringUtil.isBlank(mKeyName)) {
				mIsShowDialog = true;
				INFO_PAGE_NUM = POST_PAGE_NUM = PRODUCT_PAGE_NUM = 1;
				searchInfo();
				searchPost();
				searchProduct();
			} 
			break;

		default:
			break;
		}
	}
	
	/**
	 * A new dialog is created for each call but shown only while mIsShowDialog is true. The future
	 * is handed to attachDestroyFutures together with the activity's other requests.
	 */
	private void searchInfo() {
		final WaitingDialog dialog = new WaitingDialog(this, R.string.search_info_ing);
		AgnettyFuture future = OuerApplication.mOuerFuture.searchByContent("infomation", mKeyName, INFO_PAGE_NUM, INFO_PAGE_SIZE, new OuerFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if(mIsShowDialog) {
				    dialog.show();
				}
			}
			
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Both indicators are stopped whatever gesture started the request, since the list
				// does not record which one did.
				dialog.cancel();
				
				mIsShowDialog = false;
				mXlvInfo.stopRefresh();
				mXlvInfo.stopLoadMore();
				
				// The attachment is cast without a check. A null or empty list falls through to
				// the toast branch, and the counter keeps its value.
				List<SearchInfoItem> data = (List<SearchInfoItem>)result.getAttach();
			
				if (ListUtil.isNotEmpty(data)) {
					// With page 1 the adapter is refreshed with the data. With page 2 or more the
					// new items are appended after the ones already shown.
					if (INFO_PAGE_NUM == 1) {
						mSearchInfoAdapter.refresh(data);
					} else {
						mSearchInfoAdapter.addData(data);
					}
				} else {
					// On page 1 the toast reports that there are no results at all; on later pages
					// it reports that there are no further results.
					if (INFO_PAGE_NUM == 1) {
						OuerUtil.toast(Search2Activity.this, "没有关于资讯数据");
					} else {
						OuerUtil.toast(Search2Activity.this, "没有更多资讯数据");
					}
				}
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// Undoes the load-more increment so a retry asks for the same page. The check
				// keeps the counter from dropping below 1.
				if (INFO_PAGE_NUM > 1) INFO_PAGE_NUM--;
				dialog.cancel();
				mXlvInfo.stopRefresh();
				mXlvInfo.stopLoadMore();
			}
			
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (INFO_PAGE_NUM > 1) INFO_PAGE_NUM--;
				dialog.cancel();
				mXlvInfo.stopRefresh();
				mXlvInfo.stopLoadMore();
				// The exception message is shown only when the result, its exception and the
				// message text are all present and non-blank.
				if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
					OuerUtil.toast(Search2Activity.this,
							result.getException().getMessage());
				}
			}
		});
		attachDestroyFutures(future);
	}
	
	/**
	 * Same flow as searchInfo, using the post type string, POST_PAGE_NUM, mXlvPost and
	 * mSearchPostAdapter.
	 */
	private void searchPost() {
		final WaitingDialog dialog = new WaitingDialog(this, R.string.search_post_ing);
		AgnettyFuture future = OuerApplication.mOuerFuture.searchByContent("post", mKeyName, POST_PAGE_NUM, POST_PAGE_SIZE, new OuerFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if(mIsShowDialog) {
				    dialog.show();
				}
			}
			
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				
				mIsShowDialog = false;
				
				mXlvPost.stopRefresh();
				mXlvPost.stopLoadMore();
				
				List<SearchInfoItem> data = (List<SearchInfoItem>)result.getAttach();
			
				if (ListUtil.isNotEmpty(data)) {
					if (POST_PAGE_NUM == 1) {
						mSearchPostAdapter.refresh(data);
					} else {
						mSearchPostAdapter.addData(data);
					}
				} else {
					if (POST_PAGE_NUM == 1) {
						OuerUtil.toast(Search2Activity.this, "没有关于帖子数据");
					} else {
						OuerUtil.toast(Search2Activity.this, "没有更多帖子数据");
					}
				}
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if (POST_PAGE_NUM > 1) POST_PAGE_NUM--;
				dialog.cancel();
				mXlvPost.stopRefresh();
				mXlvPost.stopLoadMore();
			}
			
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (POST_PAGE_NUM > 1) POST_PAGE_NUM--;
				dialog.cancel();
				mXlvPost.stopRefresh();
				mXlvPost.stopLoadMore();
				if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
					OuerUtil.toast(Search2Activity.this,
							result.getException().getMessage());
				}
			}
		});
		
		attachDestroyFutures(future);
	}
	
	/**
	 * Same flow as searchInfo, using the product type string, PRODUCT_PAGE_NUM, mXlvProduct and
	 * mSearchProductAdapter.
	 */
	private void searchProduct() {
		final WaitingDialog dialog = new WaitingDialog(this, R.string.search_product_ing);
		AgnettyFuture future = OuerApplication.mOuerFuture.searchByContent("product", mKeyName, PRODUCT_PAGE_NUM, PRODUCT_PAGE_SIZE, new OuerFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if(mIsShowDialog) {
				    dialog.show();
				}
			}
			
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Here the flag is cleared before the dialog is cancelled. Both happen in the same
				// callback, so the result matches the other two searches.
				mIsShowDialog = false;
				dialog.cancel();
				
				mXlvProduct.stopRefresh();
				mXlvProduct.stopLoadMore();
				
				List<SearchInfoItem> data = (List<SearchInfoItem>)result.getAttach();
			
				if (ListUtil.isNotEmpty(data)) {
					if (PRODUCT_PAGE_NUM == 1) {
						mSearchProductAdapter.refresh(data);
					} else {
						mSearchProductAdapter.addData(data);
					}
				} else {
					if (PRODUCT_PAGE_NUM == 1) {
						OuerUtil.toast(Search2Activity.this, "没有关于商品数据");
					} else {
						OuerUtil.toast(Search2Activity.this, "没有更多商品数据");
					}
				}
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if (PRODUCT_PAGE_NUM > 1) PRODUCT_PAGE_NUM--;
				dialog.cancel();
				mXlvProduct.stopRefresh();
				mXlvProduct.stopLoadMore();
			}
			
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (PRODUCT_PAGE_NUM > 1) PRODUCT_PAGE_NUM--;
				dialog.cancel();
				mXlvProduct.stopRefresh();
				mXlvProduct.stopLoadMore();
				if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
					OuerUtil.toast(Search2Activity.this,
							result.getException().getMessage());
				}
			}
		});
		
		attachDestroyFutures(future);
	}
}
