/*
 * Builds the home screen: a pull-to-refresh list of editor recommendations whose header holds a
 * looping top banner carousel and one mid banner ad, plus a footer ad and a timed pop-up ad
 * overlay. initTop wires the title bar's search and category buttons. initViews finds the views,
 * shows cached banner, recommendation and category data, then starts network requests whose
 * listener callbacks update those views. Each completed recommendation page also requests the
 * footer ad and runs startHomeDialog, which uses two preference keys to decide whether to fetch
 * the pop-up ad. Footer and pop-up ads are fetched with AsyncHttpClient and parsed by Gson into
 * fields that the click handlers read later. Video-type ads go through the video SDK, whose
 * callbacks store the mVideoId that every ad click passes on.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.HomeFooterCover;
import com.torbeno.android.imei.data.bean.base.BigCategory;
import com.torbeno.android.imei.data.bean.base.EditorRecommend;
import com.torbeno.android.imei.data.bean.base.MidBanner;
import com.torbeno.android.imei.data.bean.base.TopBanner;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.HomeEditorRecomAdapter;
import com.torbeno.android.imei.ui.adapter.HomeTopBannerAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.base.BaseTopFragment;
import com.torbeno.android.imei.ui.widget.BaseViewPager;
import com.torbeno.android.imei.ui.widget.LoopPageIndicator;
import com.torbeno.android.imei.ui.widget.LoopViewPager;
import com.torbeno.android.imei.ui.widget.LoopViewPagerAdapter;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页
 */
public class HomeFragment extends BaseTopFragment {
    /*---------------  变量    --------------*/
    /** 上下文 */
    private Activity mAct;
    /**
     * The host activity, cast in initTop; it receives the category list when the left title button
     * is tapped.
     */
    private OnShowCategoryListener mOnShowCategoryListener;
    private View mHeaderView;
    /**
     * Carousel in the list header; its auto-scroll is started in onResume and cancelled in
     * onPause.
     */
    private LoopViewPager mLvpTopBanner;
    private GifImageView mIvMidBannerFirst;
    
    private LoopViewPagerAdapter mPagerAdapter;
    /**
     * Replaced by a new adapter each time updateHomeBanner receives banners; its count decides
     * whether getHomeBanner shows full-screen loading or retry.
     */
    private HomeTopBannerAdapter mHtbaTopbannerAdapter;
    /**
     * Its item count decides full-screen loading and retry in getEditRecommond; page 1 results
     * replace its data and later pages are appended.
     */
    private HomeEditorRecomAdapter mHeraRecommAdapter;

    /** XListView */
    private XListView mXlvEditorRecommonds;

    /** 分页 */
    private LoopPageIndicator mLpindcator;

    /** 顶部大广告所需 */
    private DeviceUtil.Device mDevice;

    /** 顶级分类数组 */
    private List<BigCategory> mBigCategories;
    /**
     * URL of the first mid banner image, or the video thumbnail for a video ad; the image load
     * callback checks its ending to choose the GIF path.
     */
    private String midAdImageUrl;
    private GifImageView adfooterImage;
    private GifImageView adHomeDialog;
    /**
     * Close button of the footer ad; shown when the parsed footer cover has an adContentId and
     * hidden again once the user has closed the footer.
     */
    private ImageView advert_footer;
    /**
     * Last footer ad parsed by getHomeFooterCoverData; the footer click handler reads its adId and
     * data, and a failed request leaves the previous value in place.
     */
    private HomeFooterCover homeFooterCover;
    /**
     * Last pop-up ad parsed by getHomeDilogCoverData, read by the pop-up click handler; like the
     * footer cover, it keeps its old value when a request fails.
     */
    private HomeFooterCover homeDialogCover;
    /**
     * Video id from the most recent video SDK success in the mid banner, footer or pop-up loader;
     * every ad click handler passes this value on.
     */
    private int mVideoId;
    /**
     * Countdown text over the pop-up, rewritten each second by MyCountTwo.
     */
    private TextView mycount;
    /**
     * Dimmed background behind the pop-up ad; its fade animation also drives the timed close.
     */
    private ImageView dialog_bg;
    private ImageView advert_dialog;
    /*---------------生命周期--------------*/
    @Override
    protected void initTop() {
        mAct = getActivity();
        // Throws ClassCastException if the host activity does not implement
        // OnShowCategoryListener.
        mOnShowCategoryListener = (OnShowCategoryListener) getActivity();
        // Inflated without a parent and handed to showCustomView as the title bar content.
        View customView = LayoutInflater.from(mAct).inflate(R.layout.layout_home_top, null);
        showCustomView(customView);
        ImageView mIvRight = (ImageView) customView.findViewById(R.id.home_page_id_search);
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OuerDispatcher.goSearchActivity(mAct);
            }
        });
        //左侧列表
        customView.findViewById(R.id.home_page_id_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards once categories have arrived from cache or network; until then the
                // tap does nothing.
                if (mOnShowCategoryListener != null && ListUtil.isNotEmpty(mBigCategories)) {
                    mOnShowCategoryListener.onShowCategory(mBigCategories);
                }
            }
        });
        
        // Retry re-requests the banners, recommendations and categories; the footer and pop-up ads
        // are not reloaded here.
        setOnRetryListener(new BaseFullFragment.OnRetryListener() {
            @Override
            public void onRetry() {
                getHomeBanner();
                getMidBanner();
                getEditRecommond();
                getCategories();
            }          
        });
    }

    @Override
    protected void initLayout() {
        // This layout holds the list and the ad overlay views that initViews looks up.
        setContentView(R.layout.common_data_list);
    }
    /**
     * Recommendation page being shown or requested, starting at 1; onLoadMore raises it before
     * requesting and the failure callbacks lower it again.
     */
    private int PAGE_NUM = 1;
    /**
     * Page size sent with every recommendation request.
     */
    private int PAGE_SIZE = 20;
    /**
     * Set to 1 when the user closes the footer ad; no code resets it. Passed by value to
     * getHomeFooterCoverData, which then hides the close button and stores the ad URL so that
     * image is not loaded again.
     */
    private int update = 0;
    
    @Override
    public void onResume() {
        super.onResume();
        // Relies on mLvpTopBanner having been assigned in initViews.
        mLvpTopBanner.startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLvpTopBanner.cancelScroll();
    }
    
    @Override
    protected void initViews() {
        mXlvEditorRecommonds = (XListView) findViewById(R.id.xlv_id_data_list);
        adHomeDialog = (GifImageView) findViewById(R.id.adHomeDialog);
        advert_dialog = (ImageView) findViewById(R.id.advert_exit);
        dialog_bg = (ImageView) findViewById(R.id.dialog_bg);
        advert_footer = (ImageView) findViewById(R.id.advert_exit_footer);
        adfooterImage = (GifImageView) findViewById(R.id.adfooterImage);
        mycount = (TextView) findViewById(R.id.mycount);  
        // Lets the user dismiss the whole pop-up at once instead of waiting for the countdown.
        advert_dialog.setOnClickListener(new View.OnClickListener() {    
            @Override
            public void onClick(View v) {            
                adHomeDialog.setVisibility(View.GONE);
                mycount.setVisibility(View.GONE);
                advert_dialog.setVisibility(View.GONE);
                dialog_bg.setVisibility(View.GONE);
                // Short 100 ms fade over the background, using the same 1.5f to 0.9f range as the
                // timed close.
                AlphaAnimation animation = new AlphaAnimation(1.5f, 0.9f);
                animation.setDuration(100);//设置动画持续时间
                dialog_bg.startAnimation(animation);
            }
        });
        adHomeDialog.setOnClickListener(new View.OnClickListener() {        
            @Override
            public void onClick(View v) {
                // Counts the click by ad id, then opens the ad from the cover parsed by the latest
                // pop-up request together with the shared mVideoId.
                OuerUtil.ClickAdvertNums(homeDialogCover.data.adId);
                OuerUtil.advertclickListener(mAct, homeDialogCover.data, mVideoId);
            }
        });
        
       
        advert_footer.setOnClickListener(new View.OnClickListener() {    //广告界面的退出键
                    @Override
                    public void onClick(View v) {
                         // Hides the footer ad and sets update, so later footer fetches hide the
                         // close button and skip reloading the same image.
                         advert_footer.setVisibility(View.GONE);
                         adfooterImage.setVisibility(View.GONE);
                         update = 1;
                    }
                });
        adfooterImage.setOnClickListener(new View.OnClickListener() {    //广告界面
                    @Override
                    public void onClick(View v) {
                        // Counts the click by ad id, then opens the footer ad from homeFooterCover
                        // with the shared mVideoId.
                        OuerUtil.ClickAdvertNums(homeFooterCover.data.adId);
                        OuerUtil.advertclickListener(mAct, homeFooterCover.data, mVideoId);
                    }
                });
        //头部TopBanner
        mHeaderView =  LayoutInflater.from(mAct).inflate(R.layout.fragment_home_topbanner, null);
        // The header is added before setAdapter below, since older Android versions of ListView
        // accept headers only before an adapter is set.
        mXlvEditorRecommonds.addHeaderView(mHeaderView);
        mLvpTopBanner = (LoopViewPager) mHeaderView.findViewById(R.id.home_topbanner_id_img_pager);
        mLpindcator = (LoopPageIndicator) mHeaderView.findViewById(R.id.home_topbanner_id_indicator);
        // Empty placeholder adapter, so getHomeBanner's getCount checks have an object to query
        // before any banner arrives.
        mHtbaTopbannerAdapter = new HomeTopBannerAdapter(mAct, null);
        
        
        // The mid banner image sits in the same list header as the carousel.
        mIvMidBannerFirst = (GifImageView) mHeaderView.findViewById(R.id.home_midbanner_id_first_img);
        
        mDevice =  DeviceUtil.getDevice(mAct);
        // Height is the screen width scaled by 480/1080 plus 150 dp; for example, a width of 1080
        // and density 3.0 give 480 + 450 = 930 pixels.
        mLvpTopBanner.getLayoutParams().height =   (int) (mDevice.getWidth() * 480 / 1080 + (30 * 5 * mDevice.getDensity()));
        
        //Listview
        mHeraRecommAdapter = new HomeEditorRecomAdapter(mAct, null);
        mXlvEditorRecommonds.setAdapter(mHeraRecommAdapter);
        // Pull-up loads the next page and pull-down refreshes; both go through the listener below.
        mXlvEditorRecommonds.setPullLoadEnable(true); 
        mXlvEditorRecommonds.setPullRefreshEnable(true);
        mXlvEditorRecommonds.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts paging at page 1, so the recommendation result replaces the
				// list instead of appending to it.
				PAGE_NUM = 1;
				getHomeBanner();
				getMidBanner();
				getEditRecommond();
			    // Requests the footer directly with the current update value, in addition to the
			    // footer request made when the recommendation load completes.
			    getHomeFooterCoverData(OuerCst.REQUEST_API.HOMEFOOTERCOVER,adfooterImage,advert_footer,update);			
			}

			@Override
			public void onLoadMore() {
				// Advances before requesting; on failure the listener steps PAGE_NUM back, so the
				// same page is requested on the next pull.
				PAGE_NUM++;
				getEditRecommond();
			}
		});
        
        // Shows cached data before the network requests below so the screen is not blank;
        // updateHomeBanner ignores a null or empty cached top banner.
        updateHomeBanner(OuerApplication.mCacheFactory.getHomeTopBannerCache().getData());
        MidBanner mbMidbanners = OuerApplication.mCacheFactory.getHomeMidBannerCache().getData();
        EditorRecommend mERrecommonds = OuerApplication.mCacheFactory.getEditRecommondCache().getData();
        // Cached recommendations make the adapter count non-zero, so the later request does not
        // cover the screen with the loading view.
        mHeraRecommAdapter.refresh(mERrecommonds);
        // Cached categories let the left title button work before getCategories completes.
        mBigCategories = OuerApplication.mCacheFactory.getBigCategoryCache().getData();

        // Fresh requests; each callback replaces what the cache showed.
        getHomeBanner();
        getMidBanner();
        getEditRecommond();
        getCategories();  
    }
    
    // 首页弹窗广告：18:00 之前和之后各弹出一次
    private void startHomeDialog(final GifImageView dialog,final ImageView dialog_bg,final ImageView advert){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        // "0" is the default of both keys and means no pop-up requested yet; adHomeDialog becomes
        // "1" after the first request, and adHomeDialogagin records the half of the day last
        // served: "3" before 18:00, "2" after.
        String homedialogbtn = "0";
        String homedialogbtnagin = "0";
        Date dt = new Date();
        // First request ever: the pop-up is fetched whichever half of the day it is, and that half
        // is recorded.
        if( OuerApplication.mPreferences.getString("adHomeDialog", homedialogbtn).equals(homedialogbtn))
        {
            try {
                
                // The split point is today's date in yyyy-MM-dd joined with " 18:00" and parsed
                // with df.
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());            
                Date dt1 = df.parse(date + " "+"18:00");
                if(dt.getTime()<dt1.getTime()){
                    getHomeDilogCoverData(OuerCst.REQUEST_API.HOMECOVER,dialog,dialog_bg,advert);
                    // The keys are written right after the request is started, before any
                    // response, so a failed fetch still counts as that half's pop-up.
                    OuerApplication.mPreferences.putString("adHomeDialog", "1");
                    OuerApplication.mPreferences.putString("adHomeDialogagin", "3");
                }else{
                    Date dt2 = df.parse(date + " "+"18:00");
                    if(dt.getTime()>dt2.getTime()){
                        getHomeDilogCoverData(OuerCst.REQUEST_API.HOMECOVER,dialog,dialog_bg,advert);
                        OuerApplication.mPreferences.putString("adHomeDialog", "1");
                        OuerApplication.mPreferences.putString("adHomeDialogagin", "2");
                    }
                }    
            } catch (ParseException e) {         
                // A parse failure is only logged and no pop-up is requested.
                e.printStackTrace();
            }
        }else if(OuerApplication.mPreferences.getString("adHomeDialog", homedialogbtn).equals("1")){       
            try {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());                    
                Date dt1 = df.parse(date + " "+"18:00");
                if(dt.getTime()>dt1.getTime()){
                    if(!OuerApplication.mPreferences.getString("adHomeDialogagin", homedialogbtnagin).equals("2")){
                        getHomeDilogCoverData(OuerCst.REQUEST_API.HOMECOVER,dialog,dialog_bg,advert);
                        OuerApplication.mPreferences.putString("adHomeDialog", "1");
                        OuerApplication.mPreferences.putString("adHomeDialogagin", "2");
                    }
                }else{
                    Date dt2 = df.parse(date + " "+"18:00");
                    if(dt.getTime()<dt2.getTime()&&!OuerApplication.mPreferences.getString("adHomeDialogagin", homedialogbtnagin).equals("3")){
                        getHomeDilogCoverData(OuerCst.REQUEST_API.HOMECOVER,dialog,dialog_bg,advert);
                        OuerApplication.mPreferences.putString("adHomeDialog", "1");
                        OuerApplication.mPreferences.putString("adHomeDialogagin", "3");
                    }
                }    
            } catch (ParseException e) {         
                e.printStackTrace();
            }
        }
        
    }
    /**
     * 回调接口
     */
    public interface OnShowCategoryListener {
        /**
         * Receives the current top-level category list when the left title button is tapped and
         * the list is non-empty.
         */
        void onShowCategory(List<BigCategory> bigCategories);
    }
    /*---------------  方  法  --------------*/
    private void getCategories() {
        // Full-screen loading and retry appear only while no categories are held, so with cached
        // categories a failure shows at most a toast.
        AgnettyFuture future = OuerApplication.mOuerFuture.getCategories(new OuerFutureListener(mAct) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                if (ListUtil.isEmpty(mBigCategories)) {
                    showLoading();
                }
            }
            
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if (ListUtil.isEmpty(mBigCategories)) {
                    hideLoading();
                }
                // Replaces the list with whatever the response attaches, cast unchecked to
                // List<BigCategory>.
                mBigCategories = (List<BigCategory>) result.getAttach();
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if (ListUtil.isEmpty(mBigCategories)) {
                    showRetry();
                }
                // A toast appears only when the exception carries a non-blank message.
                if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(mAct, result.getException().getMessage());
                }
            }
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                if (ListUtil.isEmpty(mBigCategories)) {
                    showRetry();
                }
            }
        });
        attachDestroyFutures(future);
    }

    private void updateHomeBanner(TopBanner topBanner) {
        // Null or empty data leaves the current carousel, adapter and indicator unchanged.
        if ((topBanner != null && !ListUtil.isEmpty(topBanner.getHomeBanners()))) {
            // The indicator starts on dot 0 and has one dot per banner.
            mLpindcator.initIndicator(0, topBanner.getHomeBanners().size(), R.drawable.common_indicator_dot_normal, R.drawable.common_indicator_dot_focus);
            mHtbaTopbannerAdapter = new HomeTopBannerAdapter(mAct, topBanner);
            // The banner adapter is wrapped in LoopViewPagerAdapter and set as the pager's
            // infinite adapter, so paging continues past the last banner.
            mPagerAdapter = new LoopViewPagerAdapter(mHtbaTopbannerAdapter);
            mLvpTopBanner.setInfinateAdapter(mPagerAdapter);
            // The listener gets the banner count to map pager positions to indicator dots.
            mLvpTopBanner.setOnPageChangeListener(new BannerPageChangeListener(topBanner.getHomeBanners().size()));
            
        }
    }
    
    private void getEditRecommond() {
    	
        // Requests page PAGE_NUM with PAGE_SIZE items; one listener serves both refresh and
        // load-more.
        AgnettyFuture future = OuerApplication.mOuerFuture.getEditRecommond(PAGE_NUM, PAGE_SIZE, new OuerFutureListener(mAct) {
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // Full-screen retry only when the list has nothing to show; otherwise only the
                // pull indicators are stopped.
                if(mHeraRecommAdapter.getCount() == 0){
                    showRetry();
                }
                mXlvEditorRecommonds.stopRefresh();
                mXlvEditorRecommonds.stopLoadMore();
                // Undoes the onLoadMore increment while leaving page 1 in place; for example, a
                // failed page 3 leaves PAGE_NUM at 2.
                if (PAGE_NUM > 1) PAGE_NUM--;
            }
            
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                if(mHeraRecommAdapter.getCount() == 0){
                    showLoading();
                }
            }
            
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if(mHeraRecommAdapter.getCount() == 0){
                    hideLoading();
                }
                mXlvEditorRecommonds.stopRefresh();
                // Both pull indicators are stopped on each outcome, since it is not tracked which
                // gesture started the request.
                mXlvEditorRecommonds.stopLoadMore();
                EditorRecommend editRecommond = (EditorRecommend) result.getAttach();
                if(editRecommond != null && ListUtil.isNotEmpty(editRecommond.getEditorRecommendItems())){
                	// Page 1 replaces the list and later pages append; a null or empty result
                	// changes nothing and shows a toast.
                	if (PAGE_NUM == 1) {
						mHeraRecommAdapter.refresh(editRecommond);
					}else {
						mHeraRecommAdapter.addData(editRecommond);
					}
                }else{
                    OuerUtil.toast(mAct, "没有更多数据了");
                }
                // Each completed page load, load-more included, re-requests the footer ad and
                // re-runs the pop-up check; the preference keys in startHomeDialog limit how often
                // the pop-up is actually fetched.
                getHomeFooterCoverData(OuerCst.REQUEST_API.HOMEFOOTERCOVER,adfooterImage,advert_footer,update);
                startHomeDialog(adHomeDialog,dialog_bg,advert_dialog);
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if(mHeraRecommAdapter.getCount() == 0){
                    showRetry();
                }
                if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(mAct, result.getException().getMessage());
                }
                mXlvEditorRecommonds.stopRefresh();
                mXlvEditorRecommonds.stopLoadMore();
                if (PAGE_NUM > 1) PAGE_NUM--;
            } 
        });
        
        attachDestroyFutures(future);
    }
    
    private void getMidBanner() {
        AgnettyFuture future = OuerApplication.mOuerFuture.getHomeMidBanner(new OuerFutureListener(mAct) {
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
            }
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Only the first mid banner in the response is displayed or clicked.
                final MidBanner midBanner = (MidBanner) result.getAttach();
                if(midBanner != null && ListUtil.isNotEmpty(midBanner.getHomeMidBanners())){
					//加载一个bannner广告
                    if((ListUtil.getCount(midBanner.getHomeMidBanners()) > 0)){
                            //加上图片
                            if(midBanner.getHomeMidBanners() != null){
                            	mIvMidBannerFirst.setVisibility(View.VISIBLE);
                                // A "videoSdk" content type takes its image from the video SDK
                                // instead of the banner's own images.
                                boolean isVideoSdk = "videoSdk".equals(midBanner.getHomeMidBanners().get(0).getAdContentType());
                                if(isVideoSdk){
                                    // Asks the video SDK for one video; its thumbnail fills the
                                    // banner and its id becomes mVideoId for clicks.
                                    PingcooVideo.getInstance().requestVideoInfo(mContext, 1, new RequestVideoInfoListener() {
                                        
                                        @Override
                                        public void onRequestSucceed(List<VideoInfo> infos) {
                                            midAdImageUrl = infos.get(0).getVideoThumbUrl();
                                            mVideoId = infos.get(0).getVideoId();
                                            OuerApplication.mImageLoader.displayImage(midAdImageUrl, mIvMidBannerFirst, OuerApplication.mDefaultOptions);
                                        }
                                        
                                        @Override
                                        public void onFailed(int errorCode) {
                                        }

                                    });
                                }else{
                                    // Uses the first image of the first banner.
                                    midAdImageUrl = midBanner.getHomeMidBanners().get(0).getAdImages().get(0).adImageUrl;
                                    OuerApplication.mImageLoader.displayImage(midAdImageUrl, mIvMidBannerFirst, OuerApplication.mDefaultOptions, new ImageLoadingListener() {
                                        
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                        }
                                        
                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        	// A failed image load hides the banner instead of
                                        	// leaving an empty slot.
                                        	mIvMidBannerFirst.setVisibility(View.GONE);
                                        }
                                        
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            if (view instanceof ImageView) {
                                                GifImageView mIvImg = (GifImageView) view;
                                                if (loadedImage != null) {
                                                    boolean gifBoolean = false;
                                                        // A URL ending in "f", such as a .gif URL, goes to
                                                        // the GIF loader; other images are scaled to fit.
                                                        gifBoolean = midAdImageUrl.endsWith("f");
                                                    if(gifBoolean){
                                                        OuerUtil.loadImagefootAdGif(midAdImageUrl, mIvImg);
                                                    }else{                                                        
                                                        // Target width is the screen width less 40 dp; with
                                                        // width 1080 and density 3.0 that is 960, so a
                                                        // 480-pixel-wide bitmap is scaled by 2.0 on both
                                                        // axes, keeping its aspect ratio.
                                                        float width = mDevice.getWidth() - 4 * 10 * mDevice.getDensity();
                                                        Bitmap bitmap =  BitmapUtils.scaleBitmap(loadedImage, width/loadedImage.getWidth(), width/loadedImage.getWidth());
                                                        mIvImg.setImageBitmap(bitmap);
                                                    }    
                                                }
                                            }
                                        }
                                        
                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }
                                    });
                                }
                            }
                            // The click handler captures midBanner from this response; a later
                            // response sets a new handler with its own banner.
                            mIvMidBannerFirst.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OuerUtil.ClickAdvertNums(midBanner.getHomeMidBanners().get(0).adId);
                                    OuerUtil.advertclickListener(mAct, midBanner.getHomeMidBanners().get(0), mVideoId);
                                }
                            });
                    }else{
                    	// With no banner, the pop-up close button and background are hidden as
                    	// well.
                    	mIvMidBannerFirst.setVisibility(View.GONE);
                        advert_dialog.setVisibility(View.GONE);
                        dialog_bg.setVisibility(View.GONE);
                    }
                }else{
                	mIvMidBannerFirst.setVisibility(View.GONE);
                    advert_dialog.setVisibility(View.GONE);
                    dialog_bg.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // On an exception the banner stays hidden.
                mIvMidBannerFirst.setVisibility(View.GONE);
            }
        });
        attachDestroyFutures(future);
        // Hides the banner here; only the non-empty branch of onComplete sets it VISIBLE again.
        mIvMidBannerFirst.setVisibility(View.GONE);
    }
    
    private void getHomeBanner() {
        AgnettyFuture future = OuerApplication.mOuerFuture.getHomeBanner(new OuerFutureListener(mAct) {
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // Full-screen retry only when the carousel adapter has no banners.
                if(mHtbaTopbannerAdapter.getCount() == 0){
                    showRetry();
                }
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // Full-screen loading only when the carousel adapter has no banners.
                if(mHtbaTopbannerAdapter.getCount() == 0){
                    showLoading();
                }
            }
            
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if(mHtbaTopbannerAdapter.getCount() == 0){
                    hideLoading();
                }
                TopBanner topBanner = (TopBanner) result.getAttach();
                // updateHomeBanner ignores a null or empty result, so the previous carousel stays.
                updateHomeBanner(topBanner);
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if(mHtbaTopbannerAdapter.getCount() == 0){
                    showRetry();
                }
                if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(mAct, result.getException().getMessage());
                }
            }
        });
        attachDestroyFutures(future);        
    }
            
    /**
     * Keeps the indicator dots in step with the looping pager.
     */
    private class BannerPageChangeListener implements BaseViewPager.OnPageChangeListener {
        /**
         * These values match the ViewPager scroll states; the switch below does nothing for any of
         * them.
         */
        public static final int SCROLL_STATE_IDLE = 0;
        public static final int SCROLL_STATE_DRAGGING = 1;
        public static final int SCROLL_STATE_SETTLING = 2;
        
        private int mSize;
        
        public BannerPageChangeListener(int size){
            // Only constructed in updateHomeBanner with a non-empty banner list, so mSize is at
            // least 1 and the modulo below cannot divide by zero.
            mSize = size;
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case SCROLL_STATE_IDLE: {
                    break;
                }
                case SCROLL_STATE_DRAGGING: {
                    break;
                }
                case SCROLL_STATE_SETTLING: {
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            
            // Maps the looping position to a dot; for example, with 4 banners position 9 gives dot
            // 1.
            int index = position % mSize;
            mLpindcator.refreshIndicator(index);
        }
    }
  
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the video SDK instance when the fragment is destroyed.
        PingcooVideo.getInstance().destory();
    }
    /**
     * Fetches the pop-up ad JSON from url and, in onFinish, shows it as a GIF, a static image with
     * a countdown close, or a video thumbnail.
     */
    private void getHomeDilogCoverData(String url,final GifImageView homeDialog,final ImageView dialog_bg,final ImageView advert) {
        // A new client is created for each request.
        AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {      
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                String strs;
                try {
                    // Decodes the body as UTF-8 and parses it with Gson into the same bean type
                    // the footer uses.
                    strs = new String(bytes, "UTF-8");
                    Gson gson = new Gson();
                    //将json数据变为类名对象的对应的形式，比如说你的是A类，就给他变成A类的对象，在调这个方法是你必须知道你的json数据具体返回的是什么东西
                    homeDialogCover = gson.fromJson(strs, HomeFooterCover.class);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {}

            @Override
            public void onFinish() {
                // onFinish runs after success and failure alike, so the display logic lives here.
                super.onFinish();
                
                if(homeDialogCover != null && homeDialogCover.data != null){  
                    
                    // Image ads are handled first; the video SDK path runs only when the cover has
                    // no images.
                    if(homeDialogCover.data.adImages != null&&homeDialogCover.data.adImages.size()>0){
                        String adimagesurl = homeDialogCover.data.adImages.get(0).adImageUrl;
                        boolean gifBoolean = adimagesurl.endsWith("f");
                        
                            // Skips an empty URL and video-type ads; both image branches below
                            // also need a non-null adContentId, otherwise nothing is shown.
                            if(!adimagesurl.equals("") && !"videoSdk".equals(homeDialogCover.data.adContentType)){
                                if(gifBoolean&&homeDialogCover.data.adContentId!=null){
                                    // GIF pop-ups are handed, with the background and close
                                    // button, to OuerUtil.loadImageDialogfootAdGif.
                                    OuerUtil.loadImageDialogfootAdGif(homeDialogCover.data.adImages.get(0).adImageUrl, homeDialog, dialog_bg, advert);
                                }else{
                                    if(homeDialogCover.data.adContentId!=null){  
                                                                           
                                        // The overlay is made visible only after the image has
                                        // loaded.
                                        OuerApplication.mImageLoader.displayImage(homeDialogCover.data.adImages.get(0).adImageUrl, homeDialog, OuerApplication.mDefaultOptions,new ImageLoadingListener() {
                                             
                                             @Override
                                             public void onLoadingStarted(String imageUri, View view) {
                                             }
                                             
                                             @Override
                                             public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                             }
                                             
                                             @Override
                                             public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                  dialog_bg.setVisibility(View.VISIBLE);
                                                  advert.setVisibility(View.VISIBLE);
                                                  // Background alpha 200 out of 255 dims the content
                                                  // behind the pop-up.
                                                  dialog_bg.getBackground().setAlpha(200);
                                                  homeDialog.setVisibility(View.VISIBLE);
                                                  mycount.setVisibility(View.VISIBLE);
                                                  // When OuerApplication.advertdialogcount is 0 the
                                                  // countdown lasts 5000 ms, otherwise 10000 ms.
                                                  if(OuerApplication.advertdialogcount == 0){
                                                      int counttime = 5000;
                                                      // Ticks once a second, updating mycount with the
                                                      // whole seconds left.
                                                      MyCountTwo mc = new MyCountTwo(counttime, 1000);
                                                      mc.start(); 
                                                      // The fade lasts as long as the countdown; its end
                                                      // hides the pop-up, close button and background,
                                                      // while MyCountTwo.onFinish hides the countdown
                                                      // text.
                                                      AlphaAnimation animation = new AlphaAnimation(1.5f, 0.9f);
                                                      animation.setDuration(counttime);//设置动画持续时间
                                                      dialog_bg.startAnimation(animation);
                                                      animation.setAnimationListener(new Animation.AnimationListener() {
                                                          
                                                          @Override
                                                          public void onAnimationStart(Animation animation) {
                                                              
                                                          }
                                                          
                                                          @Override
                                                          public void onAnimationRepeat(Animation animation) {        
                                                          }
                                                          
                                                          @Override
                                                          public void onAnimationEnd(Animation animation) {
                                                              adHomeDialog.setVisibility(View.GONE);
                                                              advert_dialog.setVisibility(View.GONE);
                                                              dialog_bg.setVisibility(View.GONE);
                                                          } 
                                                      });
                                                  }else{
                                                      int counttime = 10000;
                                                      MyCountTwo mc = new MyCountTwo(counttime, 1000);
                                                      mc.start(); 
                                                      AlphaAnimation animation = new AlphaAnimation(1.5f, 0.9f);
                                                      animation.setDuration(counttime);//设置动画持续时间
                                                      dialog_bg.startAnimation(animation);
                                                      animation.setAnimationListener(new Animation.AnimationListener() {
                                                          
                                                          @Override
                                                          public void onAnimationStart(Animation animation) {
                                                              
                                                          }
                                                          
                                                          @Override
                                                          public void onAnimationRepeat(Animation animation) {        
                                                          }
                                                          
                                                          @Override
                                                          public void onAnimationEnd(Animation animation) {
                                                              adHomeDialog.setVisibility(View.GONE);
                                                              advert_dialog.setVisibility(View.GONE);
                                                              dialog_bg.setVisibility(View.GONE);
                                                          } 
                                                      });                                                    
                                                  }
                                             }
                                             
                                             @Override
                                             public void onLoadingCancelled(String imageUri, View view) {
                                             }
                                         });                
                                    } 
                                }    
                            }
                        
                    }else if ("videoSdk".equals(homeDialogCover.data.adContentType)){
                        // For video ads, only the first returned VideoInfo is used. Its id
                        // overwrites mVideoId, which the footer and mid banner callbacks also
                        // write, so clicks use whichever video id arrived last.
                        PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
                            
                            @Override
                            public void onRequestSucceed(List<VideoInfo> infos) {
                                mVideoId = infos.get(0).getVideoId();
                                String geturl = infos.get(0).getVideoThumbUrl();
                                OuerUtil.getImage(geturl, homeDialog, mAct);
                            }
                            
                            @Override
                            public void onFailed(int errorCode) {
                            }

                        });
                    }
                }
            }   
        };
        // Sends the GET; the handler above runs when the response or failure arrives.
        client.get(url, responseHandler);
    }
    /**
     * Fetches the footer ad JSON from url and shows it as a GIF, a static image or a video
     * thumbnail; update is the value of the field at call time.
     */
    private void getHomeFooterCoverData(String url,final GifImageView adfooter,final ImageView advert_footer,final int update) {
        AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {      
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                String strs;
                try {
                    // Decodes the body as UTF-8 and parses it with Gson into homeFooterCover.
                    strs = new String(bytes, "UTF-8");
                    Gson gson = new Gson();
                    //将json数据变为类名对象的对应的形式，比如说你的是A类，就给他变成A类的对象，在调这个方法是你必须知道你的json数据具体返回的是什么东西
                    homeFooterCover = gson.fromJson(strs, HomeFooterCover.class);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {}

            @Override
            public void onFinish() {
                // onFinish runs after success and failure alike, reusing the last parsed cover
                // when the request failed.
                super.onFinish();
                
                if(homeFooterCover != null && homeFooterCover.data != null){  
                    // The close button appears only for a cover with an adContentId.
                    if(advert_footer != null&&homeFooterCover.data.adContentId!=null){
                        advert_footer.setVisibility(View.VISIBLE);
                    }                   
                    if(homeFooterCover.data.adImages != null&&homeFooterCover.data.adImages.size()>0){
                        String adimagesurl = homeFooterCover.data.adImages.get(0).adImageUrl;
                        // With update 1 the close button is hidden and the URL is stored, which
                        // blocks the load below; with update 0 the stored value is cleared.
                        if(1 == update){
                            advert_footer.setVisibility(View.GONE);
                            OuerApplication.mPreferences.putString("adfooterImage",  adimagesurl);
                        }else {
                            OuerApplication.mPreferences.putString("adfooterImage",  "");
                        }
                        boolean gifBoolean = adimagesurl.endsWith("f");
                        // With update 0 the stored value is empty, so any non-empty, non-video URL
                        // loads; with update 1 it equals the URL, so the footer image is not
                        // loaded again.
                        if(!adimagesurl.equals("") && !OuerApplication.mPreferences.getString("adfooterImage", "").equals(adimagesurl) && !"videoSdk".equals(homeFooterCover.data.adContentType)){
                            if(gifBoolean){
                                OuerUtil.loadImagefootAdGif(homeFooterCover.data.adImages.get(0).adImageUrl, adfooter);
                            }else{
                                if(!OuerApplication.mPreferences.getString("adfooterImage", "").equals(adimagesurl)){
                                    OuerUtil.getImage(homeFooterCover.data.adImages.get(0).adImageUrl, adfooter, mAct);
                                } 
                            }    
                        }
                    }else if ("videoSdk".equals(homeFooterCover.data.adContentType)){
                        // Video footers get their thumbnail and video id from the video SDK; the
                        // id becomes mVideoId for clicks.
                        PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
                            
                            @Override
                            public void onRequestSucceed(List<VideoInfo> infos) {
                                mVideoId = infos.get(0).getVideoId();
                                String getimageurl = infos.get(0).getVideoThumbUrl();
                                OuerUtil.getImage(getimageurl, adfooter, mAct);
                            }
                            
                            @Override
                            public void onFailed(int errorCode) {
                            }

                        });
                    }
                }
                
            }   
        };
        client.get(url, responseHandler);
    }
    
    /**
     * Countdown for the pop-up ad; it writes the remaining seconds into mycount and hides the text
     * when time runs out.
     */
    class MyCountTwo extends CountDownTimer {
        public MyCountTwo(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Hides the countdown text when the timer ends; the fade listener hides the rest of
            // the pop-up.
            mycount.setText("自动关闭");
            mycount.setVisibility(View.INVISIBLE);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns milliseconds into whole seconds; for example, 4999 ms left
            // shows "4秒后自动关闭".
            mycount.setText(millisUntilFinished/1000+"秒后自动关闭");  
        }
    }
}
