/*
 * Shows the current user's trial applications with status "applying" as a paged list, loading the
 * first page lazily once the fragment is both resumed and visible to the user. Pull-to-refresh
 * resets to page 1 and replaces rows, while load-more advances the page and appends. Failures and
 * empty later pages step the page counter back. An empty first page swaps the list for the tishi
 * message and hides the doing_text view that the caller passed in.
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
import com.torbeno.android.imei.ui.adapter.MyproOneAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

public class MyprobationuiFragmentone extends BaseFullFragment {
    private XListView mypro_xlistview;
    private ArrayList<MyTrysDoingContent> list = new ArrayList<MyTrysDoingContent>();
    private MyproOneAdapter adapter;
    private MyTrysDoing myTrysDoing;
    private int PAGE_NUM = 1;
    private int PAGE_SIZE = 10;
    /**
     * Becomes 1 after the first request, so that setUserVisibleHint and onResume, whichever sees
     * the fragment visible first, fetch only once between them.
     */
    private int loadingcount=0;
    private TextView tishi;
    private TextView doing_text;
    private Context mcontext;

    /**
     * doing_text belongs to the caller's layout and is shown or hidden here according to whether
     * rows arrived; mcontext is used for the toast.
     */
    public MyprobationuiFragmentone(TextView doing_text, Context mcontext)
    {
        this.doing_text = doing_text;
        this.mcontext = mcontext;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && loadingcount==0) {
            getData(PAGE_NUM, PAGE_SIZE);
            loadingcount=1;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && loadingcount==0) {
            getData(PAGE_NUM, PAGE_SIZE);
            loadingcount=1;
        }
    }
    /**
     * The parameters shadow the fields: PAGE_NUM here is the page this request asked for, and the
     * handlers write the field through MyprobationuiFragmentone.this, so a response corrects the
     * counter from its own request's page.
     */
    private void getData(int PAGE_NUM, int PAGE_SIZE) {
        String url = OuerCst.REQUEST_API.MyTrysDoingUrl +"?userId="+ OuerApplication.mUser.getUserId()+"&status=applying&page="+PAGE_NUM+"&size="+PAGE_SIZE;

        AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] bytes, Throwable error) {
                showRetry();
                mypro_xlistview.stopRefresh();
                mypro_xlistview.stopLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (PAGE_NUM > 1) MyprobationuiFragmentone.this.PAGE_NUM = PAGE_NUM - 1;
            }
            @Override
            public void onStart() {
                super.onStart();
                // Clears a retry view left by an earlier failure before showing loading for an
                // empty list.
                hideRetry();
                if(adapter.getCount() == 0){
                    showLoading();
                }
            }
            // Runs after both success and failure. It clears the loading overlay (a retry shown on
            // failure stays) and stops both spinners.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                mypro_xlistview.stopRefresh();
                mypro_xlistview.stopLoadMore();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String strs = new String(bytes, "UTF-8");
                    Gson gson = new Gson();
                    tishi.setVisibility(View.GONE);
                    myTrysDoing = gson.fromJson(strs, MyTrysDoing.class);
                    if(myTrysDoing!=null && myTrysDoing.data != null && myTrysDoing.data.size()>0){
                        if(PAGE_NUM == 1){
                            adapter.refresh(myTrysDoing.data);

                        } else{
                            adapter.addData(myTrysDoing.data);
                        }

                        doing_text.setVisibility(View.VISIBLE);
                    }else{
                        // Page 1 with no rows means there are no applications: the tip shows,
                        // doing_text hides and load-more is turned off.
                        if(PAGE_NUM == 1){
                            tishi.setVisibility(View.VISIBLE);
                            doing_text.setVisibility(View.GONE);
                            mypro_xlistview.setPullLoadEnable(false);

                        } else{
                            // A later page with no rows gives its page back, e.g. a load-more of
                            // page 3 that finds nothing leaves PAGE_NUM at 2, so the next
                            // load-more asks for page 3 again.
                            MyprobationuiFragmentone.this.PAGE_NUM = PAGE_NUM - 1;
                            Toast.makeText(mcontext,"亲，没有更多数据哦",Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.myprobationuione);
    }

    @Override
    protected void initViews() {
        mypro_xlistview = (XListView)findViewById(R.id.mypro_xlistview);
        tishi = (TextView)findViewById(R.id.tishi);
        mypro_xlistview.setColumnWidth(1);
        mypro_xlistview.setPullLoadEnable(true);
        mypro_xlistview.setPullRefreshEnable(true);
        adapter = new MyproOneAdapter(getActivity(),list);
        mypro_xlistview.setAdapter(adapter);
        mypro_xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                PAGE_NUM = 1;
                getData(PAGE_NUM, PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                PAGE_NUM++;
                getData(PAGE_NUM, PAGE_SIZE);
            }
        });
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getData(PAGE_NUM, PAGE_SIZE);

            }
        });

    }
}
