/*
 * Shows search results of the "product" type, ten per page, in a pull-to-refresh list, for the
 * keyword held by the hosting SearchActivity. Unlike a broadcast-only setup, initViews also
 * searches at once if the activity already holds a non-blank keyword. Each later search broadcast
 * clears the list and restarts at page 1. Pulling down sets PAGE_NUM to 1 and pulling up
 * increments it before each request; the failure callbacks step it back so that a failed load-more
 * can be retried. Results for page 1 replace the list, and later pages are appended.
 */
package com.torbeno.android.imei.ui.fragment;

import android.content.Intent;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.SearchInfoItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.activity.SearchActivity;
import com.torbeno.android.imei.ui.adapter.SearchCommonAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class SearchProductFragment extends BaseFullFragment {

    private SearchCommonAdapter mSearchProductAdapter;

    private SearchActivity mSearchActivity;

    private XListView mXlvData;

    private String mKeyName;

    /**
     * Page number, starting at 1, shared by the list listeners and the request callbacks. It is
     * set before each request and read again when the result arrives.
     */
    private int PAGE_NUM = 1;

    private int PAGE_SIZE = 10;

    @Override
    protected void initLayout() {
        setContentView(R.layout.common_data_list_2);
    }

    @Override
    protected void initViews() {

        // The host must be a SearchActivity, since its getSearchContent supplies the keyword.
        mSearchActivity = (SearchActivity) getActivity();

        mXlvData = (XListView) findViewById(R.id.xlv_id_data_list_2);
        mXlvData.setPullLoadEnable(true);
        mXlvData.setPullRefreshEnable(true);

        mSearchProductAdapter = new SearchCommonAdapter(getActivity(), null, "product");
        mXlvData.setAdapter(mSearchProductAdapter);
        mXlvData.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                PAGE_NUM = 1;
                searchProduct();
            }

            @Override
            public void onLoadMore() {
                PAGE_NUM++;
                searchProduct();
            }
        });

        // If the activity already holds a keyword when the views are built, the first page loads
        // here, before any broadcast.
        mKeyName = mSearchActivity.getSearchContent();
        if (StringUtil.isNotBlank(mKeyName)) {
            searchProduct();
        }

        // Subscribes to the search broadcast that onReceive handles.
        registerAction("com.torbeno.android.imei.BROADCAST_ACTION.SEARCH_ACTION");
    }

    @Override
    protected void onReceive(Intent it) {
        super.onReceive(it);

        // The keyword is read again on every broadcast. A blank keyword returns early and leaves
        // the list and the page number unchanged.
        mKeyName = mSearchActivity.getSearchContent();
        if (StringUtil.isBlank(mKeyName)) {
            return;
        }

        String action = it.getAction();
        if ("com.torbeno.android.imei.BROADCAST_ACTION.SEARCH_ACTION".equals(action)) {
            // Clearing the adapter first makes getCount() 0, so onStart covers the page with the
            // loading view for the new search.
            mSearchProductAdapter.refresh(null);
            PAGE_NUM = 1;
            searchProduct();
        }
    }

    private void searchProduct() {
        // Sends the current keyword, PAGE_NUM and PAGE_SIZE. The callbacks read PAGE_NUM again to
        // decide between replacing and appending.
        OuerApplication.mOuerFuture.searchByContent("product", mKeyName, PAGE_NUM, PAGE_SIZE, new OuerFutureListener(mSearchActivity) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);

                if (mSearchProductAdapter.getCount() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                if (mSearchProductAdapter.getCount() == 0) {
                    hideLoading();
                }

                // Both pull indicators are stopped, whichever gesture started the request.
                mXlvData.stopRefresh();
                mXlvData.stopLoadMore();

                @SuppressWarnings("unchecked")
                List<SearchInfoItem> results = (List<SearchInfoItem>) result.getAttach();
                // Page 1 replaces the list and later pages append.
                if (ListUtil.isNotEmpty(results)) {
                    if (PAGE_NUM == 1) {
                        mSearchProductAdapter.refresh(results);
                    } else {
                        mSearchProductAdapter.addData(results);
                    }
                } else {

                    // An empty page 1 shows a fixed toast. An empty later page does nothing, and
                    // PAGE_NUM keeps its raised value.
                    if (PAGE_NUM == 1) {
                        OuerUtil.toast(mSearchActivity, "\u6ca1\u6709\u76f8\u5173\u6570\u636e");
                    }
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);

                if (mSearchProductAdapter.getCount() == 0) {
                    showRetry();
                }

                mXlvData.stopRefresh();
                mXlvData.stopLoadMore();
                // Undoes the increment from onLoadMore. For example, a failed page 3 puts PAGE_NUM
                // back to 2, so the next pull-up asks for page 3 again; page 1 is never
                // decremented.
                if (PAGE_NUM > 1) PAGE_NUM--;
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);

                if (mSearchProductAdapter.getCount() == 0) {
                    showRetry();
                }

                mXlvData.stopRefresh();
                mXlvData.stopLoadMore();
                if (PAGE_NUM > 1) PAGE_NUM--;

                // Toasts the exception message only when the result, the exception and a non-blank
                // message are all present.
                if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(mSearchActivity, result.getException().getMessage());
                }
            }
        });
    }
}
