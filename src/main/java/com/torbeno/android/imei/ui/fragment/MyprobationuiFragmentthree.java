/*
 * Shows the current user's MyTrysDoing entries, requested with status=failure, in a
 * pull-to-refresh, load-more XListView of ten rows per page. initViews wires the list, adapter and
 * pull listener. The first page is fetched once, by setUserVisibleHint or onResume, whichever sees
 * the page visible first. getData's async handler replaces rows for page 1, appends them for later
 * pages, and shows shenqinba when page 1 is empty. PAGE_NUM is shared: the pull listener moves it,
 * and the handler steps it back when a later page fails or comes back empty.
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
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.MyproThreeAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

public class MyprobationuiFragmentthree extends BaseFullFragment {
    private XListView mypro_xlistview;
    private ArrayList<MyTrysDoingContent> list = new ArrayList<MyTrysDoingContent>();
    private MyproThreeAdapter adapter;
    private TextView shenqinba;
    /**
     * Page last asked for, starting at 1. Load-more raises it before the request, so it runs ahead
     * of the rows shown until the reply lands.
     */
    private int PAGE_NUM = 1;
    private int PAGE_SIZE = 10;
    private MyTrysDoing myTrysDoing;
    /**
     * Used as a flag, 0 until the first page is requested and 1 after, so the two first-load paths
     * send one request between them.
     */
    private int loadingcount = 0;
    private Context mcontext;

    public MyprobationuiFragmentthree(Context mcontext) {
        this.mcontext = mcontext;
    }

    /** The system rebuilds a fragment through its no-argument constructor. */
    public MyprobationuiFragmentthree() {
    }

    /**
     * The url needs OuerApplication.mUser set. Page 1 gives
     * ...?userId=<id>&status=failure&page=1&size=10. The parameters shadow the fields, so the
     * handler reads the page this request asked for and writes the field through
     * MyprobationuiFragmentthree.this.
     */
    private void getData(int PAGE_NUM, int PAGE_SIZE) {
        final String url = OuerCst.REQUEST_API.MyTrysDoingUrl
                + "?userId="
                + OuerApplication.mUser.getUserId()
                + "&status=failure&page="
                + PAGE_NUM
                + "&size="
                + PAGE_SIZE;
        final AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            // The client calls this after success and after failure, so both pull indicators
            // always stop. A retry shown on failure stays.
            public void onFinish() {

                super.onFinish();
                mypro_xlistview.stopRefresh();
                mypro_xlistview.stopLoadMore();
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                mypro_xlistview.stopRefresh();
                mypro_xlistview.stopLoadMore();
                showRetry();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (PAGE_NUM > 1) MyprobationuiFragmentthree.this.PAGE_NUM = PAGE_NUM - 1;

            }

            @Override
            public void onStart() {
                super.onStart();
                hideRetry();
                // The loading view shows only while no rows exist, so a pull over existing rows
                // keeps them in view.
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
                    // Cleared first so any successful reply drops an earlier empty state. Only an
                    // empty page 1 shows it again.
                    shenqinba.setVisibility(View.GONE);
                    myTrysDoing = gson.fromJson(str, MyTrysDoing.class);
                    if (!(myTrysDoing != null && myTrysDoing.data != null && myTrysDoing.data.size() > 0)) {
                        // A null body, null data or an empty list all count as no rows. On page 1
                        // that shows shenqinba and stops load-more.
                        if (PAGE_NUM == 1) {
                            shenqinba.setVisibility(View.VISIBLE);
                            mypro_xlistview.setPullLoadEnable(false);
                        } else {
                            // Gives the page number back. Load-more to page 4 finding nothing sets
                            // the field to 3, so the next pull asks for 4 again, and a toast says
                            // there is no more.
                            MyprobationuiFragmentthree.this.PAGE_NUM = PAGE_NUM - 1;
                            Toast.makeText(getActivity(), "亲，没有更多数据哦", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // Page 1 replaces the adapter's rows, so a refresh drops pages loaded
                        // earlier. Later pages append.
                        if (PAGE_NUM == 1) {
                            adapter.refresh(myTrysDoing.data);
                        } else {
                            adapter.addData(myTrysDoing.data);
                            shenqinba.setVisibility(View.GONE);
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
    protected void initLayout() {
        setContentView(R.layout.myprobationuitthree);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same check as setUserVisibleHint, for a resume while the page is already marked visible.
        // loadingcount keeps it to one first request.
        if (getUserVisibleHint()) {
            if (loadingcount == 0) {
                getData(PAGE_NUM, PAGE_SIZE);
                loadingcount = 1;
            }
        }

    }

    @Override
    protected void initViews() {
        mypro_xlistview = (XListView) findViewById(R.id.mypro_xlistview);
        TextView dianOther = (TextView) findViewById(R.id.dianOther);
        shenqinba = (TextView) findViewById(R.id.shenqinba);
        // Both pulls start enabled. The handler turns load-more off when page 1 is empty.
        mypro_xlistview.setPullLoadEnable(true);
        mypro_xlistview.setPullRefreshEnable(true);
        mypro_xlistview.setColumnWidth(1);
        adapter = new MyproThreeAdapter(getActivity(), list);
        mypro_xlistview.setAdapter(adapter);
        mypro_xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so its reply replaces the rows.
                PAGE_NUM = 1;
                getData(PAGE_NUM, PAGE_SIZE);

            }

            @Override
            public void onLoadMore() {
                // The handler undoes this step if the request fails or returns no rows.
                PAGE_NUM = PAGE_NUM + 1;
                getData(PAGE_NUM, PAGE_SIZE);
            }
        });
        dianOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OuerDispatcher.goFreeUseActivity(getActivity());
            }
        });
    }
}
