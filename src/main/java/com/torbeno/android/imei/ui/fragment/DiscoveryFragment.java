/*
 * Builds the discovery tab: a titled screen with two square top banner slots, one middle banner
 * and up to thirteen forum entries. initViews sizes the banners, wires click routing, paints any
 * cached Discovery at once and then calls getDiscovery, whose listener repaints the same views
 * from the network result stored in mDiscovery. Clicks act only once that network result exists,
 * because they read mDiscovery rather than the cache. Banners whose content type is videoSdk fetch
 * a thumbnail and video id through PingcooVideo and keep them in shared fields that later clicks
 * pass on for playback.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.BbsItem;
import com.torbeno.android.imei.data.bean.base.Discovery;
import com.torbeno.android.imei.data.bean.base.DiscoveryBanner;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.FashionUsersAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.base.BaseTopFragment;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;
import com.pc.android.video.api.VideoPlayListener;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fills the initTop, initLayout and initViews hooks of BaseTopFragment. It relies on inherited
 * helpers for findViewById, setContentView, the loading and retry screens, and attaching futures.
 */
public class DiscoveryFragment extends BaseTopFragment {

    /**
     * Host activity captured in initViews. It is the context for every navigation, toast, image
     * and video call below, so it is null until initViews has run.
     */
    private Activity             mAct;
    private GifImageView             mIvDiscoveryTopImg1;
    private GifImageView         mIvDiscoveryTopImg2;
    private GifImageView         mIvActivityImg;
    /**
     * Screen width and density, read once in initViews and reused for all banner and forum-slot
     * size arithmetic.
     */
    private DeviceUtil.Device    mDevice;
    /**
     * Latest network result, assigned in onComplete. It stays null until the first request
     * completes, and all three banner click handlers check it first, so taps before then do
     * nothing.
     */
    private Discovery            mDiscovery;
    /**
     * Snapshot taken from the application cache in initViews. A non-null value means content is
     * already on screen, so getDiscovery's listener then skips its loading and retry screens.
     */
    private Discovery            mDiscoveryCache;

    private FashionUsersAdapter  mFashionUsersAdapter;

    @Override
    protected void initTop() {
        // Sets the title bar text from a string resource.
        showTitle(R.string.discovery_title);
    }

    @Override
    protected void initLayout() {
        // Inflates the discovery layout that all later findViewById calls search.
        setContentView(R.layout.fragment_discovery);
    }

    /**
     * Order matters here: views and device metrics are read first, click listeners and retry are
     * wired next, the cache is painted, and only then is the network request started, so the cache
     * appears without waiting for the network.
     */
    @Override
    protected void initViews() {
        mAct = getActivity();
        // All three banner views are GifImageView, so the load listeners below can cast to it and
        // hand animated images to the GIF loader.
        mIvDiscoveryTopImg1 = (GifImageView) findViewById(R.id.discovery_id_banner_one);
        mIvDiscoveryTopImg2 = (GifImageView) findViewById(R.id.discovery_id_banner_two);
        mIvActivityImg = (GifImageView) findViewById(R.id.discovery_id_activity_img);

        // Needed before the size maths below and inside every image-load callback.
        mDevice = DeviceUtil.getDevice(mAct);

        // Each top banner is a square taking half the width left after a 56 dp total margin. On a
        // 1080 px screen at density 3: (1080 − 56 × 3) / 2 = (1080 − 168) / 2 = 456 px per side.
        float imgWidth = (mDevice.getWidth() - 56 * mDevice.getDensity()) / 2;

        // Width and height both take the same truncated value, so the slot stays square (456 × 456
        // in the example above).
        mIvDiscoveryTopImg1.getLayoutParams().width = (int) imgWidth;
        mIvDiscoveryTopImg1.getLayoutParams().height = (int) imgWidth;
        mIvDiscoveryTopImg2.getLayoutParams().width = (int) imgWidth;
        mIvDiscoveryTopImg2.getLayoutParams().height = (int) imgWidth;

        mFashionUsersAdapter = new FashionUsersAdapter(mAct, null);

        // Routes a tap on the first top banner. bannerType is checked first: try and product both
        // open the product page, in "try" and "buy" mode. post, infomation and web open their
        // screens by id or URL. Only when none of these match does adContentType choose an advert
        // destination, using adContentId, adLink or adVideoUrl instead of getId.
        mIvDiscoveryTopImg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap needs mDiscovery loaded and holding at least one top banner. The cached
                // copy is never consulted here.
                if ( mDiscovery != null && ListUtil.getCount(mDiscovery.getTopBanners()) >= 1 ) {
                    // The click count is reported for every qualifying tap, before navigation and
                    // whether or not a destination branch matches.
                    OuerUtil.ClickAdvertNums(mDiscovery.getTopBanners().get(0).adId);// 点击banner图片统计的接口
                    
                    // Comparisons use equals on the literal, so a null bannerType simply falls
                    // through to the next test. Matching is case-sensitive here.
                    if ("try".equals(mDiscovery.getTopBanners().get(0).getBannerType())) {
                        OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(0).getId(), "try");
                    } else if ("post".equals(mDiscovery.getTopBanners().get(0).getBannerType())) {
                        OuerDispatcher.goPostActivity(mAct, mDiscovery.getTopBanners().get(0).getId());
                    } else if ("product".equals(mDiscovery.getTopBanners().get(0).getBannerType())) {
                        OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(0).getId(), "buy");
                    } else if ("infomation".equals(mDiscovery.getTopBanners().get(0).getBannerType())) {
                        OuerDispatcher.goInfomationActivity(mAct, mDiscovery.getTopBanners().get(0).getId());
                    } else if ("web".equals(mDiscovery.getTopBanners().get(0).getBannerType())) {
                        OuerDispatcher.goWebActivity(mAct, null,mDiscovery.getTopBanners().get(0).getUrl());
                    }else if("product".equals(mDiscovery.getTopBanners().get(0).adContentType)){
                    	OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(0).adContentId, "buy");
                    }else if("videoSdk".equals(mDiscovery.getTopBanners().get(0).adContentType)){
                    	// Plays the video id held in the mVideoId field. That field is set only
                    	// once a videoSdk thumbnail request has succeeded; until then it keeps its
                    	// field default.
                    	PingcooVideo.getInstance().play(mAct, mVideoId, new VideoPlayListener() {
										
										@Override
										public void onUncompleted() {
											
										}
										
										@Override
										public void onSuccessed() {
											
										}
										
										@Override
										public void onFailed(int errorCode) {
											// Only playback failure is surfaced to the user, as a
											// long toast. The completed and uncompleted callbacks
											// do nothing.
											Toast.makeText(mAct, "播放失败 ", Toast.LENGTH_LONG).show();
										}
									});
                    }else if("web".equals(mDiscovery.getTopBanners().get(0).adContentType)){
                    	OuerDispatcher.goWebAdvertActivity(mAct, mDiscovery.getTopBanners().get(0).adLink);
                    }else if("videoLink".equals(mDiscovery.getTopBanners().get(0).adContentType)){
                    	OuerDispatcher.goWebAdvertActivity(mAct, mDiscovery.getTopBanners().get(0).adVideoUrl);
                    }else if("try".equals(mDiscovery.getTopBanners().get(0).adContentType)){
                    	OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(0).adContentId, "try");
                    }else if("product".equals(mDiscovery.getTopBanners().get(0).adContentType)){
                    	OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(0).adContentId, "buy");
                    }else if("infomation".equals(mDiscovery.getTopBanners().get(0).adContentType)){
                    	OuerDispatcher.goInfomationActivity(mAct, mDiscovery.getTopBanners().get(0).adContentId);
                    }else if("post".equals(mDiscovery.getTopBanners().get(0).adContentType)){
                    	OuerDispatcher.goPostActivity(mAct, mDiscovery.getTopBanners().get(0).adContentId);
                    }
                }

            }
        });
        // Same routing for the second top banner, index 1, which needs at least two top banners in
        // the network result.
        mIvDiscoveryTopImg2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With exactly one banner the second slot is hidden by the render code, and this
                // guard also keeps a stray tap from indexing past the list.
                if ( mDiscovery != null && ListUtil.getCount(mDiscovery.getTopBanners()) >= 2 ) {
                    
                    OuerUtil.ClickAdvertNums(mDiscovery.getTopBanners().get(1).adId); // 点击banner图片统计的接口
                    
                    // bannerType values take priority over advert fields, exactly as for the first
                    // slot.
                    if ("try".equals(mDiscovery.getTopBanners().get(1).getBannerType())) {
                        OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(1).getId(), "try");
                    } else if ("post".equals(mDiscovery.getTopBanners().get(1).getBannerType())) {
                        OuerDispatcher.goPostActivity(mAct, mDiscovery.getTopBanners().get(1).getId());
                    } else if ("product".equals(mDiscovery.getTopBanners().get(1).getBannerType())) {
                        OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(1).getId(), "buy");
                    } else if ("infomation".equals(mDiscovery.getTopBanners().get(1).getBannerType())) {
                        OuerDispatcher.goInfomationActivity(mAct, mDiscovery.getTopBanners().get(1).getId());
                    } else if ("web".equals(mDiscovery.getTopBanners().get(1).getBannerType())) {
                        OuerDispatcher.goWebActivity(mAct, null,mDiscovery.getTopBanners().get(1).getUrl());
                    }else if(mDiscovery.getTopBanners().get(1).adContentType!=null ){
                    	OuerUtil.advertclickListener(mAct, mDiscovery.getTopBanners().get(1), mVideoId);
                    }else if("product".equals(mDiscovery.getTopBanners().get(1).adContentType)){
                    	OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(1).adContentId, "buy");
                    }else if("videoSdk".equals(mDiscovery.getTopBanners().get(1).adContentType)){
                    	PingcooVideo.getInstance().play(mAct, mVideoId, new VideoPlayListener() {
							
							@Override
							public void onUncompleted() {
								
							}
							
							@Override
							public void onSuccessed() {
								
							}
							
							@Override
							public void onFailed(int errorCode) {
								Toast.makeText(mAct, "播放失败 ", Toast.LENGTH_LONG).show();
							}
						});
                    }else if("web".equals(mDiscovery.getTopBanners().get(1).adContentType)){
                    	OuerDispatcher.goWebAdvertActivity(mAct, mDiscovery.getTopBanners().get(1).adLink);
                    }else if("videoLink".equals(mDiscovery.getTopBanners().get(1).adContentType)){
                    	OuerDispatcher.goWebAdvertActivity(mAct, mDiscovery.getTopBanners().get(1).adVideoUrl);
                    }else if("try".equals(mDiscovery.getTopBanners().get(1).adContentType)){
                    	OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(1).adContentId, "try");
                    }else if("product".equals(mDiscovery.getTopBanners().get(1).adContentType)){
                    	OuerDispatcher.goProductActivity(mAct, mDiscovery.getTopBanners().get(1).adContentId, "buy");
                    }else if("infomation".equals(mDiscovery.getTopBanners().get(1).adContentType)){
                    	OuerDispatcher.goInfomationActivity(mAct, mDiscovery.getTopBanners().get(1).adContentId);
                    }else if("post".equals(mDiscovery.getTopBanners().get(1).adContentType)){
                    	OuerDispatcher.goPostActivity(mAct, mDiscovery.getTopBanners().get(1).adContentId);
                    }
                }

            }
        });

        // Middle banner tap. Type names are compared with equalsIgnoreCase here, so "Try" and
        // "try" both match, unlike the case-sensitive top banners.
        mIvActivityImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only mDiscovery is null-checked; getMidBanner is dereferenced directly, so the
                // result is expected to carry a mid banner object.
                if ( mDiscovery != null ) {
                    // The click count is sent before routing, the same as for the top banners.
                    OuerUtil.ClickAdvertNums(mDiscovery.getMidBanner().adId);
                    
                    if ("try".equalsIgnoreCase(mDiscovery.getMidBanner().getBannerType())) {
                        OuerDispatcher.goProductActivity(mAct, mDiscovery.getMidBanner().getId(), "try");
                    } else if ("post".equalsIgnoreCase(mDiscovery.getMidBanner().getBannerType())) {
                        OuerDispatcher.goPostActivity(mAct, mDiscovery.getMidBanner().getId());
                    } else if ("product".equalsIgnoreCase(mDiscovery.getMidBanner().getBannerType())) {
                        OuerDispatcher.goProductActivity(mAct, mDiscovery.getMidBanner().getId(), "buy");
                    } else if ("infomation".equalsIgnoreCase(mDiscovery.getMidBanner().getBannerType())) {
                        OuerDispatcher.goInfomationActivity(mAct, mDiscovery.getMidBanner().getId());
                    } else if ("web".equalsIgnoreCase(mDiscovery.getMidBanner().getBannerType())) {
                        OuerDispatcher.goWebActivity(mAct, null,mDiscovery.getMidBanner().getUrl());
                    }else if(mDiscovery.getMidBanner().adContentType!=null){
                    	// When no bannerType matches and an advert type is present, routing is
                    	// delegated with the banner and the shared video id.
                    	OuerUtil.advertclickListener(mAct, mDiscovery.getMidBanner(), mVideoId);
                    }
                }

            }
        });
        // The retry screen simply reissues the same request. That screen is only shown when
        // nothing was cached.
        setOnRetryListener(new BaseFullFragment.OnRetryListener() {

            @Override
            public void onRetry() {
                getDiscovery();
            }
        });
        // Takes the Discovery held by the application's cache factory so the screen can be filled
        // before the network replies.
        mDiscoveryCache = OuerApplication.mCacheFactory.getDiscoveryCache().getData();
        if ( mDiscoveryCache != null ) {
        	// With no top banners, both slots and both try badges are hidden. The count checks
        	// that follow are separate ifs, but only one of 0, 1, or 2 or more can hold.
        	if (ListUtil.getCount(mDiscoveryCache.getTopBanners()) == 0) {
                mIvDiscoveryTopImg1.setVisibility(View.GONE);
                mIvDiscoveryTopImg2.setVisibility(View.GONE);
                findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.GONE);
                findViewById(R.id.discovery_id_banner_two_try_icon).setVisibility(View.GONE);

            }
        	
            // With one banner, slot two is hidden and slot one gets an image chosen by content
            // type.
            if (ListUtil.getCount(mDiscoveryCache.getTopBanners()) == 1) {
                mIvDiscoveryTopImg1.setVisibility(View.VISIBLE);
                mIvDiscoveryTopImg2.setVisibility(View.GONE);
                // A null adContentType marks a plain banner shown from getBannerImg. Other advert
                // types use their first adImages URL, and videoSdk adverts ask PingcooVideo for a
                // thumbnail instead.
                if (mDiscoveryCache.getTopBanners().get(0).adContentType==null) {
                    OuerApplication.mImageLoader.displayImage(mDiscoveryCache.getTopBanners().get(0).getBannerImg(),
                        mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The load listener reworks the finished image. URLs ending in f
								// go to OuerUtil.loadImagefootAdGif so the GifImageView can
								// animate them. Other images are rescaled to the screen width
								// minus 40 dp.
								if(view instanceof ImageView){
									GifImageView mIvImg = (GifImageView) view;
									if(loadedImage != null){
										// Only the last character is tested, so a URL ending in
										// .gif matches, as does any other URL whose last letter is
										// f.
										boolean isGif = mDiscoveryCache.getTopBanners().get(0).getBannerImg().endsWith("f");
										if(isGif){
											OuerUtil.loadImagefootAdGif(mDiscoveryCache.getTopBanners().get(0).getBannerImg(), mIvImg);
										}else{
								        	// The target width leaves 40 dp of margin. At 1080 px
								        	// and density 3 that is 1080 − 120 = 960 px.
								        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
								        	// The same factor, target width ÷ bitmap width, is
								        	// passed for both axes. For example, a 480 px wide
								        	// bitmap gets 960 / 480 = 2.0 on each axis.
								        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
								        	mIvImg.setImageBitmap(bitmap);
										}
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
							}
                                
                            });
                    } else if ( !"videoSdk".equals(mDiscoveryCache.getTopBanners().get(0).adContentType) && mDiscoveryCache.getTopBanners().get(0).adImages!=null) {
                        // Uses the first element of adImages. This branch requires the list to be
                        // non-null and expects at least one entry in it.
                        OuerApplication.mImageLoader.displayImage(mDiscoveryCache.getTopBanners().get(0).adImages.get(0).adImageUrl,
                        mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if(view instanceof ImageView){
									GifImageView mIvImg = (GifImageView) view;
									if(loadedImage != null){
										boolean isGif = mDiscoveryCache.getTopBanners().get(0).adImages.get(0).adImageUrl.endsWith("f");
										if(isGif){
											OuerUtil.loadImagefootAdGif(mDiscoveryCache.getTopBanners().get(0).adImages.get(0).adImageUrl, mIvImg);
										}else{
								        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
								        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
								        	mIvImg.setImageBitmap(bitmap);
										}
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
							}
                        });
                    }else if ("videoSdk".equals(mDiscoveryCache.getTopBanners().get(0).adContentType)) {
                        	// Asks the video SDK for video info. On success, the first entry's
                        	// thumbnail goes into slot one and its id into mVideoId, which click
                        	// handlers later pass to playback. onFailed does nothing, so the slot
                        	// keeps whatever it showed before.
                        	PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
        						
        						@Override
        						public void onRequestSucceed(List<VideoInfo> videoInfos) {
        							// Writes the shared fields, so whichever videoSdk request
        							// finishes last decides the id that every banner tap plays.
        							// The callback assumes the list holds at least one entry.
        							adImageUrl = videoInfos.get(0).getVideoThumbUrl();
        							mVideoId = videoInfos.get(0).getVideoId();
        							OuerApplication.mImageLoader.displayImage(adImageUrl,
        		                        mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions);
        						}
        						
        						@Override
        						public void onFailed(int errorCode) {
        							
        						}
        					});
        				}

                
                // The try badge over slot one follows bannerType, independent of which image
                // branch ran above.
                if ("try".equals(mDiscoveryCache.getTopBanners().get(0).getBannerType())) {
                    findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.GONE);
                }

                findViewById(R.id.discovery_id_banner_two_try_icon).setVisibility(View.GONE);
            }
            // With two or more banners, both slots are shown and filled from indexes 0 and 1. Any
            // further banners are not displayed.
            if ( ListUtil.getCount(mDiscoveryCache.getTopBanners()) >= 2 ) {
                mIvDiscoveryTopImg1.setVisibility(View.VISIBLE);
                mIvDiscoveryTopImg2.setVisibility(View.VISIBLE);
                // Slot one repeats the same three-way image choice as in the one-banner case.
                if (mDiscoveryCache.getTopBanners().get(0).adContentType==null) {
                    OuerApplication.mImageLoader.displayImage(mDiscoveryCache.getTopBanners().get(0).getBannerImg(),
                            mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

    							@Override
    							public void onLoadingStarted(String imageUri,
    									View view) {
    							}

    							@Override
    							public void onLoadingFailed(String imageUri,
    									View view, FailReason failReason) {
    							}

    							@Override
    							public void onLoadingComplete(String imageUri,
    									View view, Bitmap loadedImage) {
    								if(view instanceof ImageView){
    									GifImageView mIvImg = (GifImageView) view;
    									if(loadedImage != null){
    										boolean isGif = mDiscoveryCache.getTopBanners().get(0).getBannerImg().endsWith("f");
    										if(isGif){
    											OuerUtil.loadImagefootAdGif(mDiscoveryCache.getTopBanners().get(0).getBannerImg(), mIvImg);
    										}else{
    								        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
    								        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
    								        	mIvImg.setImageBitmap(bitmap);
    										}
    									}
    								}
    							}

    							@Override
    							public void onLoadingCancelled(String imageUri,
    									View view) {
    								
    							}
                                
                            });
                 } else if ( !"videoSdk".equals(mDiscoveryCache.getTopBanners().get(0).adContentType) && mDiscoveryCache.getTopBanners().get(0).adImages != null && mDiscoveryCache.getTopBanners().size() > 0) {
                      OuerApplication.mImageLoader.displayImage(mDiscoveryCache.getTopBanners().get(0).adImages.get(0).adImageUrl,
                    		  mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if(view instanceof ImageView){
										GifImageView mIvImg = (GifImageView) view;
										if(loadedImage != null){
											boolean isGif = mDiscoveryCache.getTopBanners().get(0).adImages.get(0).adImageUrl.endsWith("f");
											if(isGif){
												OuerUtil.loadImagefootAdGif(mDiscoveryCache.getTopBanners().get(0).adImages.get(0).adImageUrl, mIvImg);
											}else{
									        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
									        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
									        	mIvImg.setImageBitmap(bitmap);
											}
										}
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									
								}
                      });

			    }else if ("videoSdk".equals(mDiscoveryCache.getTopBanners().get(0).adContentType)) {
			    	// The thumbnail lands in slot one and the id again overwrites the shared
			    	// mVideoId.
			    	PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
							
							@Override
							public void onRequestSucceed(List<VideoInfo> videoInfos) {
								adImageUrl = videoInfos.get(0).getVideoThumbUrl();
								mVideoId = videoInfos.get(0).getVideoId();
								OuerApplication.mImageLoader.displayImage(adImageUrl,
			                          mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions);
								}
							
							@Override
							public void onFailed(int errorCode) {
								
							}
						});
					}
              
  
                // Slot two makes the same three-way choice for the second banner, loading into
                // mIvDiscoveryTopImg2.
                if (mDiscoveryCache.getTopBanners().get(1).adContentType==null) {
                    OuerApplication.mImageLoader.displayImage(mDiscoveryCache.getTopBanners().get(1).getBannerImg(),
                            mIvDiscoveryTopImg2, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

    							@Override
    							public void onLoadingStarted(String imageUri,
    									View view) {
    							}

    							@Override
    							public void onLoadingFailed(String imageUri,
    									View view, FailReason failReason) {
    							}

    							@Override
    							public void onLoadingComplete(String imageUri,
    									View view, Bitmap loadedImage) {
    								if(view instanceof ImageView){
    									GifImageView mIvImg = (GifImageView) view;
    									if(loadedImage != null){
    										boolean isGif = mDiscoveryCache.getTopBanners().get(1).getBannerImg().endsWith("f");
    										if(isGif){
    											OuerUtil.loadImagefootAdGif(mDiscoveryCache.getTopBanners().get(1).getBannerImg(), mIvImg);
    										}else{
    								        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
    								        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
    								        	mIvImg.setImageBitmap(bitmap);
    										}
    									}
    								}
    							}

    							@Override
    							public void onLoadingCancelled(String imageUri,
    									View view) {
    								
    							}
                                
                            });
                 } else if ( !"videoSdk".equals(mDiscoveryCache.getTopBanners().get(1).adContentType) && mDiscoveryCache.getTopBanners().get(1).adImages != null) {
                      // Uses the second banner's first adImages URL, under the same non-null
                      // requirement as slot one.
                      OuerApplication.mImageLoader.displayImage(mDiscoveryCache.getTopBanners().get(1).adImages.get(0).adImageUrl,
                    		  mIvDiscoveryTopImg2, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if(view instanceof ImageView){
										GifImageView mIvImg = (GifImageView) view;
										if(loadedImage != null){
											boolean isGif = mDiscoveryCache.getTopBanners().get(1).adImages.get(0).adImageUrl.endsWith("f");
											if(isGif){
												OuerUtil.loadImagefootAdGif(mDiscoveryCache.getTopBanners().get(1).adImages.get(0).adImageUrl, mIvImg);
											}else{
									        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
									        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
									        	mIvImg.setImageBitmap(bitmap);
											}
										}
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									
								}
                      });

				  }else if ("videoSdk".equals(mDiscoveryCache.getTopBanners().get(1).adContentType)) {
				    	// The video thumbnail goes into slot two, but mVideoId is the single field
				    	// used by every slot.
				    	PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
								
								@Override
								public void onRequestSucceed(List<VideoInfo> videoInfos) {
									adImageUrl = videoInfos.get(0).getVideoThumbUrl();
									mVideoId = videoInfos.get(0).getVideoId();
									OuerApplication.mImageLoader.displayImage(adImageUrl,
				                          mIvDiscoveryTopImg2, OuerApplication.mDefaultOptions);
									}
								
								@Override
								public void onFailed(int errorCode) {
									
								}
							});
						}

                // Badge visibility for each slot depends only on that banner's bannerType being
                // exactly "try".
                if ("try".equals(mDiscoveryCache.getTopBanners().get(0).getBannerType())) {
                    findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.GONE);
                }
                if ("try".equals(mDiscoveryCache.getTopBanners().get(1).getBannerType())) {
                    findViewById(R.id.discovery_id_banner_two_try_icon).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.discovery_id_banner_two_try_icon).setVisibility(View.GONE);
                }

            }
            // The cached middle banner is shown only when it has an adContentId and a non-blank
            // image. It is always loaded from getBannerImg, whatever its content type; otherwise
            // the view is hidden.
            if ( mDiscoveryCache.getMidBanner().adContentId != null && StringUtil.isNotBlank(mDiscoveryCache.getMidBanner().getBannerImg()) ) {
                mIvActivityImg.setVisibility(View.VISIBLE);
                OuerApplication.mImageLoader.displayImage(mDiscoveryCache.getMidBanner().getBannerImg(),
                    mIvActivityImg, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if(view instanceof ImageView){
								GifImageView mIvImg = (GifImageView) view;
								if(loadedImage != null){
									// The same last-letter GIF test is applied to the middle
									// banner image URL.
									boolean isGif = mDiscoveryCache.getMidBanner().getBannerImg().endsWith("f");
									if(isGif){
										OuerUtil.loadImagefootAdGif(mDiscoveryCache.getMidBanner().getBannerImg(), mIvImg);
									}else{
							        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
							        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
							        	mIvImg.setImageBitmap(bitmap);
									}
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
                            
                        });
            } else {
                mIvActivityImg.setVisibility(View.GONE);
            }
            // Forum slots are filled from the cache too. The list must be non-null, because
            // fillBbsItem calls size on it.
            fillBbsItem(mDiscoveryCache.getBbsItems());

        }

        // Always requests fresh data, even after painting the cache; the network result then
        // overwrites the same views.
        getDiscovery();

    }

    /**
     * Starts the discovery request through the application future and reacts in its listener.
     * Loading and retry screens appear only when no cache was shown, so a cached screen stays
     * visible through a slow or failed request.
     */
    private void getDiscovery() {

        AgnettyFuture future = OuerApplication.mOuerFuture.getDiscovery(new OuerFutureListener(mAct) {

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                // The base listener is called first in every callback, then this fragment's own
                // handling follows.
                super.onNetUnavaiable(result);
                // Retry replaces the content only when there is nothing cached to fall back on.
                if ( mDiscoveryCache == null ) {
                    showRetry();
                }
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The loading screen is shown only when no cache is on screen, and is hidden again
                // in onComplete under the same condition.
                if ( mDiscoveryCache == null ) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if ( mDiscoveryCache == null ) {
                    hideLoading();
                }
                // Stores the result for the click handlers before painting. A null attachment
                // leaves every view as the cache or the layout set it.
                mDiscovery = (Discovery) result.getAttach();
                if ( mDiscovery != null ) {
                	//top广告位
                    if (mDiscovery.getTopBanners() != null ) {
                    	if(ListUtil.getCount(mDiscovery.getTopBanners())==0){
                    		mIvDiscoveryTopImg1.setVisibility(View.GONE);
                            mIvDiscoveryTopImg2.setVisibility(View.GONE);
                            findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.GONE);
                            findViewById(R.id.discovery_id_banner_two_try_icon).setVisibility(View.GONE);
                    	}
                        // Unlike the two-banner path, these loads pass no listener, so a lone
                        // banner gets no GIF hand-off and no width scaling.
                        if ( ListUtil.getCount(mDiscovery.getTopBanners()) == 1) {
                            mIvDiscoveryTopImg1.setVisibility(View.VISIBLE);
                            mIvDiscoveryTopImg2.setVisibility(View.GONE);
                            if (mDiscovery.getTopBanners().get(0).adContentType==null) {
                            OuerApplication.mImageLoader.displayImage(mDiscovery.getTopBanners().get(0).getBannerImg(),
                                mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions);
                            } else if ( !"videoSdk".equals(mDiscovery.getTopBanners().get(0).adContentType) && mDiscovery.getTopBanners().get(0).adImages != null) {
                                OuerApplication.mImageLoader.displayImage(mDiscovery.getTopBanners().get(0).adImages.get(0).adImageUrl,
                                mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions);
                            }else if ("videoSdk".equals(mDiscovery.getTopBanners().get(0).adContentType)) {
                            	// On success this request writes the thumbnail into slot one and
                            	// overwrites the shared mVideoId.
                            	PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
    								
    								@Override
    								public void onRequestSucceed(List<VideoInfo> videoInfos) {
    									adImageUrl = videoInfos.get(0).getVideoThumbUrl();
    									mVideoId = videoInfos.get(0).getVideoId();
    									OuerApplication.mImageLoader.displayImage(adImageUrl,
    				                        mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions);
    								}
    								
    								@Override
    								public void onFailed(int errorCode) {
    									
    								}
    							});
							}
                            // With a single banner, badge two is always hidden and badge one
                            // follows bannerType.
                            if ("try".equals(mDiscovery.getTopBanners().get(0).getBannerType())) {
                                findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.GONE);
                            }

                            findViewById(R.id.discovery_id_banner_two_try_icon).setVisibility(View.GONE);

                        }
                        // The two-banner network path mirrors the cache path, but reads mDiscovery
                        // inside its listeners.
                        if ( ListUtil.getCount(mDiscovery.getTopBanners()) >= 2 ) {
                            mIvDiscoveryTopImg1.setVisibility(View.VISIBLE);
                            mIvDiscoveryTopImg2.setVisibility(View.VISIBLE);
                            if (mDiscovery.getTopBanners().get(0).adContentType==null) {
                            OuerApplication.mImageLoader.displayImage(mDiscovery.getTopBanners().get(0).getBannerImg(),
                                mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										if(view instanceof ImageView){
											GifImageView mIvImg = (GifImageView) view;
											if(loadedImage != null){
												// The listener reads the URL from mDiscovery when
												// the load finishes, not when it started.
												boolean isGif = mDiscovery.getTopBanners().get(0).getBannerImg().endsWith("f");
												if(isGif){
													OuerUtil.loadImagefootAdGif(mDiscovery.getTopBanners().get(0).getBannerImg(), mIvImg);
												}else{
										        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
										        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
										        	mIvImg.setImageBitmap(bitmap);
												}
											}
										}
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {
										
									}
                                
                            });
                            } else if ( !"videoSdk".equals(mDiscovery.getTopBanners().get(0).adContentType) && mDiscovery.getTopBanners().get(0).adImages != null ) {
                                // Local copy captured by the listener below. It hides the
                                // adImageUrl field, which only the video callbacks write.
                                String adImageUrl = mDiscovery.getTopBanners().get(0).adImages.get(0).adImageUrl;
                                OuerApplication.mImageLoader.displayImage(adImageUrl,
                                mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										 GifImageView mIvImg = (GifImageView) view;
											if(loadedImage != null){
												// The GIF test uses the captured local URL rather
												// than re-reading mDiscovery.
												boolean isGif = adImageUrl.endsWith("f");
												if(isGif){
													OuerUtil.loadImagefootAdGif(adImageUrl, mIvImg);
												}else{
										        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
										        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
										        	mIvImg.setImageBitmap(bitmap);
												}
										}
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {
										
									}
                                });

                            } else if ("videoSdk".equals(mDiscovery.getTopBanners().get(0).adContentType)) {
                            	// This is the same thumbnail request as in the other slots, again
                            	// feeding the shared mVideoId.
                            	PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
    								
    								@Override
    								public void onRequestSucceed(List<VideoInfo> videoInfos) {
    									adImageUrl = videoInfos.get(0).getVideoThumbUrl();
    									mVideoId = videoInfos.get(0).getVideoId();
    									OuerApplication.mImageLoader.displayImage(adImageUrl,
    				                        mIvDiscoveryTopImg1, OuerApplication.mDefaultOptions);
    								}
    								
    								@Override
    								public void onFailed(int errorCode) {
    									
    								}
    							});
							}
                            // Second slot, with the same branch order: plain banner, then image
                            // advert, then video advert.
                            if (mDiscovery.getTopBanners().get(1).adContentType==null) {
                            OuerApplication.mImageLoader.displayImage(mDiscovery.getTopBanners().get(1).getBannerImg(),
                                mIvDiscoveryTopImg2, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										if(view instanceof ImageView){
											GifImageView mIvImg = (GifImageView) view;
											if(loadedImage != null){
												boolean isGif = mDiscovery.getTopBanners().get(1).getBannerImg().endsWith("f");
												if(isGif){
													OuerUtil.loadImagefootAdGif(mDiscovery.getTopBanners().get(1).getBannerImg(), mIvImg);
												}else{
										        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
										        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
										        	mIvImg.setImageBitmap(bitmap);
												}
											}
										}
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {
										
									}
                                
                            });
                            } else if (!"videoSdk".equals(mDiscovery.getTopBanners().get(1).adContentType) && mDiscovery.getTopBanners().get(1).adImages != null) {
                            // Uses the first adImages entry of the second banner.
                            OuerApplication.mImageLoader.displayImage(mDiscovery.getTopBanners().get(1).adImages.get(0).adImageUrl,
                                mIvDiscoveryTopImg2, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										// Read from mDiscovery at completion time rather than
										// captured when the load began.
										String adimage2url = mDiscovery.getTopBanners().get(1).adImages.get(0).adImageUrl;
										if(view instanceof ImageView){
											GifImageView mIvImg = (GifImageView) view;
											if(loadedImage != null){
								                boolean isGif = adimage2url.endsWith("f");
												if(isGif){
													OuerUtil.loadImagefootAdGif(adimage2url, mIvImg);
												}else{
										        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
										        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
										        	mIvImg.setImageBitmap(bitmap);
												}
											}
										}
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {
										
									}
                               });

                            } else if ("videoSdk".equals(mDiscovery.getTopBanners().get(1).adContentType)) {
                            	// The thumbnail goes to slot two; the id goes to the shared field.
                            	PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
    								
    								@Override
    								public void onRequestSucceed(List<VideoInfo> videoInfos) {
    									adImageUrl = videoInfos.get(0).getVideoThumbUrl();
    									mVideoId = videoInfos.get(0).getVideoId();
    									OuerApplication.mImageLoader.displayImage(adImageUrl,
    				                        mIvDiscoveryTopImg2, OuerApplication.mDefaultOptions);
    								}
    								
    								@Override
    								public void onFailed(int errorCode) {
    									
    								}
    							});
							}
                           // Badges are set after the image requests are started, so they appear
                           // without waiting for any load to finish.
                           if ("try".equals(mDiscovery.getTopBanners().get(0).getBannerType())) {
                            	findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.VISIBLE);
                    			} else {
                            	findViewById(R.id.discovery_id_banner_one_try_icon).setVisibility(View.GONE);
                    			}
                                if ("try".equals(mDiscovery.getTopBanners().get(1).getBannerType())) {
                                    findViewById(R.id.discovery_id_banner_two_try_icon).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.discovery_id_banner_two_try_icon).setVisibility(View.GONE);
                                }

                            }
                            
                    }
                    //中间广告位
                    if ( mDiscovery.getMidBanner().adContentId != null) {
                        // The network middle banner needs only a non-null adContentId, unlike the
                        // cache path, which also needs a non-blank image. It then picks the image
                        // source by content type, like the top slots.
                        mIvActivityImg.setVisibility(View.VISIBLE);
                    // A null adContentType means the plain banner image is used.
                    if (mDiscovery.getMidBanner().adContentType==null) {
                        OuerApplication.mImageLoader.displayImage(mDiscovery.getMidBanner().getBannerImg(),
                            mIvActivityImg, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if(view instanceof ImageView){
										GifImageView mIvImg = (GifImageView) view;
										if(loadedImage != null){
											// The same last-letter test picks between the GIF
											// loader and width scaling.
											boolean isGif = mDiscovery.getMidBanner().getBannerImg().endsWith("f");
											if(isGif){
												OuerUtil.loadImagefootAdGif(mDiscovery.getMidBanner().getBannerImg(), mIvImg);
											}else{
									        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
									        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
									        	mIvImg.setImageBitmap(bitmap);
											}
										}
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									
								}
                                
                            });
                    } else if ( mDiscovery.getMidBanner().adImages != null && !mDiscovery.getMidBanner().adContentType.equals("videoSdk")) {
                       // Reached only with a non-null adContentType, because the null case was
                       // taken above, so calling equals on it directly cannot hit null.
                       OuerApplication.mImageLoader.displayImage(mDiscovery.getMidBanner().adImages.get(0).adImageUrl,
                           mIvActivityImg, OuerApplication.mDefaultOptions,new ImageLoadingListener(){

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {
										// The URL is re-read from mDiscovery when loading
										// finishes.
										String adimageMinurl = mDiscovery.getMidBanner().adImages.get(0).adImageUrl;
										if(view instanceof ImageView){
											GifImageView mIvImg = (GifImageView) view;
											if(loadedImage != null){
												boolean isGif = adimageMinurl.endsWith("f");
												if(isGif){
													OuerUtil.loadImagefootAdGif(adimageMinurl, mIvImg);
												}else{
									        	float width = mDevice.getWidth() - 40 * mDevice.getDensity();
									        	Bitmap bitmap  = BitmapUtils.scaleBitmap(loadedImage, width / loadedImage.getWidth(), width / loadedImage.getWidth());
									        	mIvImg.setImageBitmap(bitmap);
												}
											}
										}
									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {
										
									}
                                });
                    } else if ("videoSdk".equals(mDiscovery.getMidBanner().adContentType)) {
                    	// The middle slot's video thumbnail also feeds the shared mVideoId used by
                    	// every slot.
                    	PingcooVideo.getInstance().requestVideoInfo(mAct, 1, new RequestVideoInfoListener() {
							
							@Override
							public void onRequestSucceed(List<VideoInfo> videoInfos) {
								adImageUrl = videoInfos.get(0).getVideoThumbUrl();
								mVideoId = videoInfos.get(0).getVideoId();
								OuerApplication.mImageLoader.displayImage(adImageUrl,
			                        mIvActivityImg, OuerApplication.mDefaultOptions);
							}
							
							@Override
							public void onFailed(int errorCode) {
								
							}
						});
					}else {
                        // Taken when an advert type is set, there are no adImages and the type is
                        // not videoSdk; the middle slot is hidden.
                        mIvActivityImg.setVisibility(View.GONE);
                    }
                    } else {
                        // A null adContentId hides the middle slot outright.
                        mIvActivityImg.setVisibility(View.GONE);
                    }
                    

                    // Forum slots are refilled. As with the cache, getBbsItems must return a
                    // non-null list.
                    fillBbsItem(mDiscovery.getBbsItems());

                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // Retry is offered only without a cache, but the error message below is toasted in
                // either case.
                super.onException(result);
                if ( mDiscoveryCache == null ) {
                    showRetry();
                }
                // The toast appears only when there is an exception with a non-blank message, so a
                // null result or an empty message shows nothing.
                if ( result != null && result.getException() != null
                    && StringUtil.isNotBlank(result.getException().getMessage()) ) {
                    OuerUtil.toast(mAct, result.getException().getMessage());
                }
            }
        });
        // Hands the request future to the base fragment's attachDestroyFutures.
        attachDestroyFutures(future);
    }

    /**
     * Inflates the tab indicator layout with no parent and sets its label to the given text.
     */
    private View newTabView(String txt) {
        View indicator = LayoutInflater.from(mAct).inflate(R.layout.layout_fashionuser_indicator, null);
        TextView tvName = (TextView) indicator.findViewById(R.id.fashionuser_tab_id_text);
        tvName.setText(txt);
        return indicator;
    }

    /**
     * Maps list positions to fixed layout slots. Indexes 0 to 11 go through fillOneItem into their
     * own view ids, index 12 gets a widened slot, and entries past 12 are ignored. A shorter list
     * leaves the remaining slots as they were.
     */
    private void fillBbsItem(final List<BbsItem> bbsItems) {
        // Looping by index with a switch means each slot is bound only if the list reaches that
        // position.
        for (int i = 0; i < bbsItems.size(); i++) {
            switch (i) {
                case 0:
                    // Each case looks up its slot view by a fixed id, then binds the item at the
                    // same index.
                    View viewCldp = findViewById(R.id.discovery_id_cldp);
                    fillOneItem(viewCldp, bbsItems.get(0));
                    break;
                case 1:
                    View viewMrhf = findViewById(R.id.discovery_id_mrhf);
                    fillOneItem(viewMrhf, bbsItems.get(1));
                    break;
                case 2:
                    View viewHzjq = findViewById(R.id.discovery_id_hzjq);
                    fillOneItem(viewHzjq, bbsItems.get(2));
                    break;
                case 3:
                    View viewMfhf = findViewById(R.id.discovery_id_mfhf);
                    fillOneItem(viewMfhf, bbsItems.get(3));
                    break;
                case 4:
                    View viewMxyl = findViewById(R.id.discovery_id_mxyl);
                    fillOneItem(viewMxyl, bbsItems.get(4));
                    break;
                case 5:
                    View viewGwsh = findViewById(R.id.discovery_id_gwsh);
                    fillOneItem(viewGwsh, bbsItems.get(5));
                    break;
                case 6:
                    View viewXrbd = findViewById(R.id.discovery_id_xrbd);
                    fillOneItem(viewXrbd, bbsItems.get(6));
                    break;
                case 7:
                    View viewLxsh = findViewById(R.id.discovery_id_lxsh);
                    fillOneItem(viewLxsh, bbsItems.get(7));
                    break;
                case 8:
                    View viewJfgl = findViewById(R.id.discovery_id_jfgl);
                    fillOneItem(viewJfgl, bbsItems.get(8));
                    break;
                case 9:
                    View viewMfsy = findViewById(R.id.discovery_id_mfsy);
                    fillOneItem(viewMfsy, bbsItems.get(9));
                    break;
                case 10:
                    View viewQghy = findViewById(R.id.discovery_id_qghy);
                    fillOneItem(viewQghy, bbsItems.get(10));
                    break;
                case 11:
                    View viewEsxz = findViewById(R.id.discovery_id_esxz);
                    fillOneItem(viewEsxz, bbsItems.get(11));
                    break;
                case 12:
                    View viewYjhd = findViewById(R.id.discovery_id_yjhd);
                    // Index 12 takes the middle part of a three-way split with 34.5 dp of margin.
                    // On a 1080 px screen at density 3: leftWidth = (int)((1080 − 103.5) / 4) =
                    // 244, and midWidth = (int)(1080 − 103.5 − 488) = 488, about twice a side
                    // column.
                    final int leftWidth = (int) ((mDevice.getWidth() - 34.5 * mDevice.getDensity()) / 4);
                    int midWidth = (int) (mDevice.getWidth() - 34.5 * mDevice.getDensity() - leftWidth - leftWidth);

                    viewYjhd.getLayoutParams().width = midWidth;
                    // The rest of this case repeats fillOneItem's image, name and click binding
                    // for this view.
                    ImageView mIvBbsImg = (ImageView) viewYjhd.findViewById(R.id.discovery_post_id_bbs_icon);
                    TextView mTvBbsName = (TextView) viewYjhd.findViewById(R.id.discovery_post_id_bbs_name);
                    OuerApplication.mImageLoader.displayImage(bbsItems.get(12).getBbsImgUrl(), mIvBbsImg,
                        OuerApplication.mDefaultOptions);
                    mTvBbsName.setText(bbsItems.get(12).getBbsName());
                    viewYjhd.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The name is trimmed before it is compared with the fixed label that
                            // opens the free-use screen. Every other name opens its forum by id
                            // and name.
                            if ( "免费试用".equals(bbsItems.get(12).getBbsName().trim()) ) {
                                OuerDispatcher.goFreeUseActivity(mAct);
                            } else {
                                OuerDispatcher.goBbsActivity(mAct, bbsItems.get(12).getBbsId(), bbsItems.get(12)
                                    .getBbsName());
                            }
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Binds one forum slot: the icon from getBbsImgUrl, the label from getBbsName, and a click
     * that chooses between the free-use screen and the forum screen. The view must contain both
     * child ids.
     */
    private void fillOneItem(View view, final BbsItem item) {
        ImageView mIvBbsImg = (ImageView) view.findViewById(R.id.discovery_post_id_bbs_icon);
        TextView mTvBbsName = (TextView) view.findViewById(R.id.discovery_post_id_bbs_name);
        // The shared image loader and default options are used, the same as for the banners.
        OuerApplication.mImageLoader.displayImage(item.getBbsImgUrl(), mIvBbsImg, OuerApplication.mDefaultOptions);
        mTvBbsName.setText(item.getBbsName());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming means surrounding spaces in the server-provided name still match the
                // fixed label.
                if ( "免费试用".equals(item.getBbsName().trim()) ) {
                    OuerDispatcher.goFreeUseActivity(mAct);
                } else {
                    OuerDispatcher.goBbsActivity(mAct, item.getBbsId(), item.getBbsName());
                }
            }
        });

    }

	  /**
	   * Thumbnail URL from the most recent successful videoSdk request. Each video callback writes
	   * it and then displays it immediately.
	   */
	  private String adImageUrl;
	  /**
	   * Video id from the most recent successful videoSdk request. It is shared by all three
	   * banner slots and passed to play and advertclickListener.
	   */
	  private int mVideoId;

}
