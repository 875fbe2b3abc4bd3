/*
 * Shows a grid of product categories and, below it, a footer advert; the two load independently.
 * initViews wires the views, starts both loads and registers a retry hook that reruns both. The
 * category list comes from the app's shared future executor, and its callbacks show the loading or
 * retry screen only while the adapter is still empty. The advert is fetched over plain HTTP:
 * onSuccess parses it into homeFooterCover, and onFinish reads that field. onFinish then either
 * loads an image or, for the "videoSdk" content type, asks a video SDK for info; the returned id
 * is stored in mVideoId for the click handler.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.HomeFooterCover;
import com.torbeno.android.imei.data.bean.base.ProductCategoryItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.ProductCategoryAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.MyGridView;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifImageView;

public class ProductCategoryFragment extends BaseFullFragment {

    private ProductCategoryAdapter mProCateAdapter;

    private MyGridView mMgvProductCates;
    private Activity mAct;
    /**
     * Parsed footer advert. It is null until a response body has been parsed, and onFinish shows
     * the footer only when it is non-null.
     */
    private HomeFooterCover homeFooterCover;
    private GifImageView adfooterImage;
    private ImageView advert_product_footer;
    /**
     * Id of the first video returned by the video SDK. It is passed to the click handler and stays
     * 0 until a video request succeeds.
     */
    private int mVideoId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_product_category);
    }

    @Override
    protected void initViews() {

        mAct = getActivity();
        mMgvProductCates = (MyGridView) findViewById(R.id.product_category_id_gridview);
        advert_product_footer = (ImageView) findViewById(R.id.advert_product_footer);
        adfooterImage = (GifImageView) findViewById(R.id.adfooterImage);

        // Runs alongside the category request below. The close button passed in here is made
        // visible in onFinish once advert data exists.
        getHomeFooterCoverData(OuerCst.REQUEST_API.BUYBANNER,advert_product_footer);

        adfooterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click first records the advert by its adId, then passes the advert data and
                // the current video id to the shared click handler.
                OuerUtil.ClickAdvertNums(homeFooterCover.data.adId);

                OuerUtil.advertclickListener(mAct, homeFooterCover.data,mVideoId);
            }
        });

        advert_product_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hides both the advert image and itself. Only a later advert
                // response that reaches onFinish makes them visible again.
                adfooterImage.setVisibility(View.GONE);
                advert_product_footer.setVisibility(View.GONE);
            }
        });
        // The adapter starts with no items, so getCount() is 0 and the first category request
        // covers the page with the loading view.
        mProCateAdapter = new ProductCategoryAdapter(mAct, null);
        mMgvProductCates.setAdapter(mProCateAdapter);

        getProductCategory();

        // retry
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                // Retry reruns both requests, so the footer advert is fetched again along with the
                // categories.
                getProductCategory();
                getHomeFooterCoverData(OuerCst.REQUEST_API.BUYBANNER,advert_product_footer);

            }
        });
    }

    /**
     * Requests the category list. Each callback checks the adapter count, so the loading and retry
     * screens cover the page only when nothing has been shown yet; for example, a failed reload
     * after a good load leaves the grid in place.
     */
    private void getProductCategory() {
        AgnettyFuture future = OuerApplication.mOuerFuture.getProductCategory(new OuerFutureListener(mAct) {
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);

                if (mProCateAdapter.getCount() == 0) {
                    showRetry();
                }
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);

                if (mProCateAdapter.getCount() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                if (mProCateAdapter.getCount() == 0) {
                    hideLoading();
                }

                @SuppressWarnings("unchecked")
                List<ProductCategoryItem> results = (List<ProductCategoryItem>) result.getAttach();
                // A null or empty result leaves the items already in the adapter unchanged.
                if (ListUtil.isNotEmpty(results)) {
                    mProCateAdapter.refresh(results);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);

                if (mProCateAdapter.getCount() == 0) {
                    showRetry();
                }

                // The exception message is shown as a toast only when the result, its exception
                // and a non-blank message are all present.
                if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(mAct, result.getException().getMessage());
                }
            }
        });
        attachDestroyFutures(future);
    }

    /**
     * Loads the footer advert data and shows it once the request finishes.
     */
    private void getHomeFooterCoverData(String url, final ImageView advert_product_footer) {
        // A new client is made on each call. loopj calls onFinish after onSuccess or onFailure, so
        // onFinish sees whatever onSuccess parsed.
        AsyncHttpClient client = new AsyncHttpClient();

        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // homeFooterCover is a field, so a failed request keeps the last parsed advert and
                // the footer can still show it.
                if (homeFooterCover != null) {
                    adfooterImage.setVisibility(View.VISIBLE);
                    advert_product_footer.setVisibility(View.VISIBLE);

                    // A non-video advert needs at least one image entry, and only the first
                    // entry's URL is used.
                    if (!"videoSdk".equals(homeFooterCover.data.adContentType) && null!=homeFooterCover.data.adImages&& homeFooterCover.data.adImages.size()>0) {   //判断不等于品酷视频的情况
                        String adimagesurl = homeFooterCover.data.adImages.get(0).adImageUrl;
                        // A URL ending in "f", such as "a.gif", goes to the GIF loader and any
                        // other URL goes to getImage. An empty URL loads nothing.
                        boolean  isGif = adimagesurl.endsWith("f");
                        if (!adimagesurl.equals("")) {
                            if (isGif) {
                                OuerUtil.loadImagefootAdGif(homeFooterCover.data.adImages.get(0).adImageUrl, adfooterImage);
                            } else {
                                OuerUtil.getImage(homeFooterCover.data.adImages.get(0).adImageUrl, adfooterImage, mAct);
                            }
                        }
                    } else if ("videoSdk".equals(homeFooterCover.data.adContentType)) { //判断品酷视频的情况
                        // Asks the video SDK for video info. On success, the first entry's id is
                        // kept for the click handler and its thumbnail is loaded into the advert
                        // image. On failure, the image is left as it is.
                        PingcooVideo.getInstance() .requestVideoInfo(mAct, 1,
                                new RequestVideoInfoListener() {

                                    @Override
                                    public void onRequestSucceed(List<VideoInfo> videoInfo) {

                                        mVideoId = videoInfo.get(0).getVideoId();

                                        OuerUtil.getImage(videoInfo.get(0).getVideoThumbUrl(),adfooterImage, mAct);
                                    }

                                    @Override
                                    public void onFailed(int errorCode) {

                                    }
                                });
                    }

                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String rawJsonData = null;
                try {
                    // The body is decoded as UTF-8 and parsed by Gson into HomeFooterCover. If the
                    // charset is not supported, the stack trace is printed and the field keeps its
                    // earlier value.
                    rawJsonData = new String(bytes, "UTF-8");
                    Gson gson = new Gson();
                    homeFooterCover = gson.fromJson(rawJsonData, HomeFooterCover.class);

                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();

                }
            }

        };

        // The request is asynchronous, so this method returns before any handler callback runs.
        client.get(url, responseHandler);
    }
}
