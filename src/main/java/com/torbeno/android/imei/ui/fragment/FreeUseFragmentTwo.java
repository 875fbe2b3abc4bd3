/*
 * Shows two paged lists from one free-trial endpoint, one filtered "going" and one "finished",
 * under a shared header that holds an ad image and two tab labels switching which list is visible.
 * Loading runs as a chain started from initViews. The ad request's onFinish sets up or hides the
 * ad and then requests the first going page. That page's success requests the first finished page,
 * whose success hides the loading view, shows the going list and sets begin so later loads stop
 * there. Each list has its own page counter, adapter and parsed result, while mVideoId links the
 * ad load to the ad click.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torbeno.android.imei.data.bean.FreeTrylistsResult;
import com.torbeno.android.imei.data.bean.HomeFooterCover;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.AdapterSaleItem;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FreeUseFragmentTwo extends BaseFullFragment {

    private Activity mAct;

    private View viewheadnext;
    private ImageView mIvImg;

    private XListView listview;
    private XListView listviewtwo;
    private AdapterSaleItem adapter;
    private AdapterSaleItem adaptertwo;

    private TextView mTvFinished;
    private TextView mTvGoing;
    private View free_doing_xiahuaxian;
    private View free_exit_xiahuaxian;

    /**
     * Next page to request for the going list, starting at 1; load-more raises it before the
     * request and a failed load-more lowers it again. Page 1 replaces the adapter's rows, and any
     * higher page appends.
     */
    private int PAGE_NUM = 1;
    private int PAGE_SIZE = 10;
    /**
     * Same role for the finished list; getDataTwo's success reads it to choose between refresh and
     * append.
     */
    private int PAGE_NUM_TWO = 1;
    private int PAGE_SIZE_TWO = 10;
    /**
     * Zero until the first finished page has loaded; while it is zero, a going success chains into
     * the finished request and a finished success ends the start-up loading.
     */
    private int begin = 0;

    private FreeTrylistsResult freeTrylistsResult;
    private FreeTrylistsResult freeTrylistsResulttwo;
    private HomeFooterCover homeFooterCover;

    @Override
    protected void initLayout() {
        setContentView(R.layout.common_data_list_two);
    }

    @Override
    protected void initViews() {
        mAct = getActivity();

        // One header view, inflated without a parent, holds the tabs and the ad image; it is added
        // to both lists below, so the header fields serve whichever list is shown.
        View view = LayoutInflater.from(mAct)
                .inflate(R.layout.common_data_list_head, null);

        viewheadnext =view.findViewById(R.id.free_viewpager_igs_x);
        free_doing_xiahuaxian = view.findViewById(R.id.free_doing_xiahuaxian);
        free_exit_xiahuaxian = view.findViewById(R.id.free_exit_xiahuaxian);
        mTvGoing = (TextView)view.findViewById(R.id.free_ondoing_text);
        mTvFinished = (TextView) view.findViewById(R.id.free_onExit_text);

        // Finished tab: red label and underline, and the finished list replaces the going list.
        // The mTvGoing listener does the reverse.
        mTvFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvFinished.setTextColor(Color.parseColor("#CC3432"));
                mTvGoing.setTextColor(Color.parseColor("#000000"));
                free_doing_xiahuaxian.setBackgroundColor(Color.parseColor("#FFFFFF"));
                free_exit_xiahuaxian.setBackgroundColor(Color.parseColor("#CC3432"));
                listview.setVisibility(View.GONE);
                listviewtwo.setVisibility(View.VISIBLE);
            }
        });

        mTvGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvFinished.setTextColor(Color.parseColor("#000000"));
                mTvGoing.setTextColor(Color.parseColor("#CC3432"));
                free_doing_xiahuaxian.setBackgroundColor(Color.parseColor("#CC3432"));
                free_exit_xiahuaxian.setBackgroundColor(Color.parseColor("#FFFFFF"));
                listviewtwo.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }
        });

        mIvImg = (ImageView) view.findViewById(R.id.free_viewpager_igs);
        // Starts the start-up chain; the going list is only requested from this call's onFinish,
        // so it loads whether the ad request succeeds or fails.
        getHomeFooterCoverData(mIvImg);
        mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the ad response has been parsed, or with no ad data, do nothing;
                // mVideoId is still 0 unless the video request in getHomeFooterCoverData has
                // succeeded.
                if(null!=homeFooterCover && null!=homeFooterCover.data) {
                    OuerUtil.ClickAdvertNums(homeFooterCover.data.adId);
                    OuerUtil.advertclickListener(mAct, homeFooterCover.data, mVideoId);
                }
            }
        });

        listview = (XListView)findViewById(R.id.xlv_id_data_list_2);
        listviewtwo = (XListView)findViewById(R.id.xlv_id_data_list_2_two);

        listview.addHeaderView(view);
        listviewtwo.addHeaderView(view);

        // Both adapters start empty, so a getCount() of zero marks a list that has never loaded
        // and decides whether the loading or retry screens appear.
        adapter = new AdapterSaleItem(mAct, new ArrayList<>(),0);
        adaptertwo = new AdapterSaleItem(mAct,new ArrayList<>(),1);

        listview.setAdapter(adapter);
        listviewtwo.setAdapter(adaptertwo);

        listview.setSelector(R.drawable.abb_actionbar_tab_bg);
        listviewtwo.setSelector(R.drawable.abb_actionbar_tab_bg);

        // Pull-to-refresh is off for both lists, so paging goes through onLoadMore.
        listviewtwo.setPullLoadEnable(true);
        listviewtwo.setPullRefreshEnable(false);

        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                PAGE_NUM = 1;
                getData(PAGE_NUM, PAGE_SIZE, "going");

            }

            @Override
            public void onLoadMore() {
                PAGE_NUM++;
                getData(PAGE_NUM, PAGE_SIZE, "going");
            }
        });
        listviewtwo.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                PAGE_NUM_TWO = 1;
                getDataTwo(PAGE_NUM_TWO, PAGE_SIZE_TWO, "finish");

            }

            @Override
            public void onLoadMore() {
                // Hides the going list before a finished load-more, the same state the finished
                // tab sets.
                listview.setVisibility(View.GONE);
                PAGE_NUM_TWO++;
                getDataTwo(PAGE_NUM_TWO, PAGE_SIZE_TWO, "finish");
            }
        });

        // Retry reloads the going list at its current page; until the start-up chain has ended, its
        // success goes on to the finished list.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {

                getData(PAGE_NUM, PAGE_SIZE, "going");
            }
        });



    }

    /**
     * Requests one page of the going list with a 10-second timeout, e.g. page 2 with size 10
     * appends ?page=2&size=10&filter=going to FreeTryLists.
     */
    private void getData(int pagenum, int pagesize, String filter) {
        String url = OuerCst.REQUEST_API.FreeTryLists+"?page="+pagenum+"&size="+pagesize+"&filter="+filter;

        AsyncHttpClient client = new AsyncHttpClient();

        client.setTimeout(10000);

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Only a list with no rows yet gets the full loading view, so later pages load
                // without covering the rows already shown.
                if(adapter.getCount() == 0){
                    showLoading();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String strs = new String(bytes, "UTF-8");
                    Gson gson = new Gson();
                    freeTrylistsResult = gson.fromJson(strs, FreeTrylistsResult.class);
                    // Rows change only when the parsed code is the string "200"; any other code
                    // leaves the adapter as it is, yet the chaining and spinner stopping below
                    // still run.
                    if(freeTrylistsResult.code.equals("200")){
                        if(freeTrylistsResult.data!=null && freeTrylistsResult.data.size()>0){
                            if(PAGE_NUM == 1){
                                adapter.refresh(freeTrylistsResult.data);
                            } else{
                                adapter.addData(freeTrylistsResult.data);
                            }
                        } else {
                            // A 200 response with no rows only shows a no-more-data toast; the
                            // page counter is not lowered here.
                            OuerUtil.toast(mAct,"没有更多数据了");
                        }
                    }

                    // The second list is first loaded once the first one has arrived
                    if(begin==0) {
                        getDataTwo(PAGE_NUM_TWO, PAGE_SIZE_TWO, "finish");
                    }

                    listview.stopRefresh();
                    listview.stopLoadMore();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Retry covers the screen only when there are no rows to keep showing; with rows,
                // the spinners just stop.
                if(adapter.getCount() == 0){
                    showRetry();
                }
                listview.stopRefresh();
                listview.stopLoadMore();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (PAGE_NUM > 1) PAGE_NUM--;
            }
        };
        client.get(url, responseHandler);
    }

    /**
     * Requests a page of the finished list like getData, with filter "finish", the second adapter
     * and PAGE_NUM_TWO. It has no onStart, so during start-up the loading view shown by getData
     * stays up until this success hides it.
     */
    private void getDataTwo(int pagenum, int pagesize, String filter) {
        String url = OuerCst.REQUEST_API.FreeTryLists+"?page="+pagenum+"&size="+pagesize+"&filter="+filter;

        AsyncHttpClient client = new AsyncHttpClient();

        client.setTimeout(10000);

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String strs = new String(bytes, "UTF-8");
                    Gson gson = new Gson();
                    freeTrylistsResulttwo = gson.fromJson(strs, FreeTrylistsResult.class);
                    if(freeTrylistsResulttwo.code.equals("200")){
                        if(freeTrylistsResulttwo.data!=null && freeTrylistsResulttwo.data.size()>0){
                            if(PAGE_NUM_TWO == 1){
                                adaptertwo.refresh(freeTrylistsResulttwo.data);
                            } else{
                                adaptertwo.addData(freeTrylistsResulttwo.data);
                            }
                        } else {
                            OuerUtil.toast(mAct,"没有更多数据了");
                        }
                    }

                    // Ends the start-up chain: the loading view from getData goes away, the going
                    // list becomes visible, and begin becomes 1 so neither handler chains or
                    // resets the view again.
                    if(begin==0) {
                        hideLoading();
                        listview.setVisibility(View.VISIBLE);
                        begin++;
                    }
                    listviewtwo.stopRefresh();
                    listviewtwo.stopLoadMore();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Retry is shown only while the finished list has no rows, such as when its first
                // request fails.
                if(adaptertwo.getCount() == 0){
                    showRetry();
                }
                listviewtwo.stopRefresh();
                listviewtwo.stopLoadMore();
                if (PAGE_NUM_TWO > 1) PAGE_NUM_TWO--;
            }
        };
        client.get(url, responseHandler);

    }


    /**
     * Video id from the video SDK for a "videoSdk" ad, passed to the click handler; it stays 0
     * until that request succeeds.
     */
    private int mVideoId;
    /**
     * Fetches the ad for the header image with no timeout set, parses it in onSuccess, and in
     * onFinish decides whether and what to show before starting the going list.
     */
    private void getHomeFooterCoverData(final ImageView adfooter) {
        String url = OuerCst.REQUEST_API.FreeAdvertUrl;
        AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    String strs = new String(bytes, "UTF-8");
                    Gson gson = new Gson();
                    homeFooterCover = gson.fromJson(strs, HomeFooterCover.class);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
            @Override
            public void onFinish() {
                super.onFinish();

                // onFinish runs after both success and failure, so homeFooterCover may still be
                // null here; that case hides the ad area too.
                if(null!=homeFooterCover && null!=homeFooterCover.data) {
                    if(null!=homeFooterCover.data.adImages && !homeFooterCover.data.adImages.isEmpty()) {
                        String adimagesurl=homeFooterCover.data.adImages.get(0).adImageUrl;

                        // Computed up front; an image URL ending in "f" is never loaded into the
                        // header by the branch below.
                        boolean endsWithF = adimagesurl.endsWith("f");
                        // Three cases skip plain image loading: an empty URL, a URL equal to the
                        // one stored under "adfooterImage" in preferences, or a "videoSdk" ad.
                        // Only the last fetches anything, and the others leave the image view as
                        // the layout set it.
                        if (adimagesurl.equals("") || OuerApplication.mPreferences.getString("adfooterImage", "").equals(adimagesurl)
                                || "videoSdk".equals(homeFooterCover.data.adContentType)) {
                            if ("videoSdk".equals(homeFooterCover.data.adContentType)) {
                                // Asks the video SDK for one video; its first entry supplies the
                                // id used on click and the thumbnail shown in place of an ad
                                // image.
                                PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
                                    @Override
                                    public void onRequestSucceed(List<VideoInfo> infos) {
                                        mVideoId = infos.get(0).getVideoId();
                                        OuerUtil.getImage(infos.get(0).getVideoThumbUrl(), adfooter, mAct);

                                    }

                                    @Override
                                    public void onFailed(int errorCode) {

                                    }
                                });
                            }
                        } else {
                            // In this branch the URL is already known to differ from the stored
                            // one, so only the "f" ending can still stop the load.
                            if(!endsWithF && !(OuerApplication.mPreferences.getString("adfooterImage", "").equals(adimagesurl))){
                                OuerUtil.getImage(homeFooterCover.data.adImages.get(0).adImageUrl, adfooter, mAct);
                            }
                        }
                    } else{
                        // Without ad images (none or an empty list), both the image and the view
                        // below it are hidden, which collapses that part of the header.
                        mIvImg.setVisibility(View.GONE);
                        viewheadnext.setVisibility(View.GONE);
                    }
                } else{
                    mIvImg.setVisibility(View.GONE);
                    viewheadnext.setVisibility(View.GONE);
                }
                // Runs for every ad outcome, continuing the start-up chain.
                getData(PAGE_NUM, PAGE_SIZE, "going");
            }
        };
        client.get(url, responseHandler);
    }

}
