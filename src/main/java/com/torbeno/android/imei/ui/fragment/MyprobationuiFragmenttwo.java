/*
 * Lists the current user's MyTrysDoing entries requested with status=success, ten per page, in an
 * XListView with pull-to-refresh and load-more. The first page is fetched once, from
 * setUserVisibleHint or onResume, whichever runs while the page is visible. Pulls go through
 * getData, whose async handler replaces rows for page 1, appends later pages, and shows shengqinOK
 * when page 1 is empty. PAGE_NUM is state shared between the pull listener, which advances or
 * resets it, and the handler, which steps it back after a failed or empty later page.
 */
package com.torbeno.android.imei.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torbeno.android.imei.data.bean.MyTrysDoing;
import com.torbeno.android.imei.data.bean.MyTrysDoingContent;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.MyproTwoAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

public class MyprobationuiFragmenttwo extends BaseFullFragment {
    private XListView mypro_xlistview;
    private ArrayList<MyTrysDoingContent> list = new ArrayList<MyTrysDoingContent>();
    private MyproTwoAdapter adapter;
    private MyTrysDoing myTrysDoing;
    private TextView shengqinOK;
    /**
     * Page most recently requested, 1-based. It runs one ahead during a pending load-more.
     */
    private int PAGE_NUM = 1;
    private int PAGE_SIZE = 10;
    /**
     * 0 until the first request is sent, then 1. Both first-load paths check it, so only one
     * fires.
     */
    private int loadingcount = 0;
    private Context mcontext;

    public MyprobationuiFragmenttwo(Context mcontext) {
        this.mcontext = mcontext;
    }

    /** The system rebuilds a fragment through its no-argument constructor. */
    public MyprobationuiFragmenttwo() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the first page only once, the first time the page becomes visible
        if (isVisibleToUser) {
            if (loadingcount == 0) {
                getData(PAGE_NUM, PAGE_SIZE);
                loadingcount = 1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a resume while the page is already marked visible. The shared flag prevents a
        // second first load.
        if (getUserVisibleHint()) {
            if (loadingcount == 0) {
                getData(PAGE_NUM, PAGE_SIZE);
                loadingcount = 1;
            }
        }
    }

    /**
     * OuerApplication.mUser must be set before this runs. Page 2 gives
     * ...?userId=<id>&status=success&page=2&size=10. The parameter hides the field, so the handler
     * compares against the requested page and writes the field through
     * MyprobationuiFragmenttwo.this.
     */
    private void getData(int PAGE_NUM, int PAGE_SIZE) {
        final String url = OuerCst.REQUEST_API.MyTrysDoingUrl
                + "?userId="
                + OuerApplication.mUser.getUserId()
                + "&status=success&page="
                + PAGE_NUM
                + "&size="
                + PAGE_SIZE;

        final AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            // Runs after both success and failure, so the pull indicators always stop here. A retry
            // shown on failure stays.
            public void onFinish() {
                super.onFinish();
                hideLoading();
                mypro_xlistview.stopRefresh();
                mypro_xlistview.stopLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                mypro_xlistview.stopRefresh();
                mypro_xlistview.stopLoadMore();
                showRetry();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (PAGE_NUM > 1) MyprobationuiFragmenttwo.this.PAGE_NUM = PAGE_NUM - 1;

            }

            public void onStart() {
                super.onStart();
                hideRetry();
                // Loading is shown only for an empty list, so pulls over existing rows leave them
                // visible.
                if (adapter.getCount() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str;
                try {
                    str = new String(responseBody, "UTF-8");
                    Gson gson = new Gson();
                    // Hidden before parsing. Only an empty first page makes it visible again.
                    shengqinOK.setVisibility(View.GONE);
                    myTrysDoing = gson.fromJson(str, MyTrysDoing.class);
                    // Null body, null data and an empty list are all treated as no rows.
                    if (!(myTrysDoing != null && myTrysDoing.data != null && myTrysDoing.data.size() > 0)) {
                        if (PAGE_NUM == 1) {
                            // An empty first page shows shengqinOK and switches load-more off.
                            shengqinOK.setVisibility(View.VISIBLE);
                            mypro_xlistview.setPullLoadEnable(false);
                        } else {
                            // Returns the page number. Load-more to page 3 finding nothing leaves
                            // the field at 2, so the next pull retries page 3, and a toast reports
                            // no more data.
                            MyprobationuiFragmenttwo.this.PAGE_NUM = PAGE_NUM - 1;
                            Toast.makeText(getActivity(), "亲，没有更多数据哦", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    else{
                        // A page with rows turns both pulls back on, undoing the load-more
                        // switch-off left by an empty first page once a later refresh finds data.
                        mypro_xlistview.setPullLoadEnable(true);
                        mypro_xlistview.setPullRefreshEnable(true);
                        if (PAGE_NUM == 1) {
                            // Page 1 replaces the rows, so a refresh discards appended pages.
                            // Later pages are added after them.
                            adapter.refresh(myTrysDoing.data);
                        } else {
                            adapter.addData(myTrysDoing.data);
                            shengqinOK.setVisibility(View.GONE);
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

        };
        client.get(url, responseHandler);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.myprobationuitwo);
    }

    @Override
    protected void initViews() {
        mypro_xlistview = (XListView) findViewById(R.id.mypro_xlistview);
        shengqinOK = (TextView) findViewById(R.id.shengqinOK);
        mypro_xlistview.setPullLoadEnable(true);
        mypro_xlistview.setPullRefreshEnable(true);
        adapter = new MyproTwoAdapter(getActivity(), list);
        mypro_xlistview.setAdapter(adapter);
        mypro_xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Restarts paging, so the reply replaces the list.
                PAGE_NUM = 1;
                getData(PAGE_NUM, PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request. A failed or empty reply steps it back.
                PAGE_NUM = PAGE_NUM + 1;
                getData(PAGE_NUM, PAGE_SIZE);
            }
        });
        mypro_xlistview.setColumnWidth(1);
    }

}
