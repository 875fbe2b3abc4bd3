/*
 * Builds the pages of a home-screen banner pager from the HomeBanner list held by a TopBanner.
 * instantiateItem inflates one page per position and takes its image, title and description from
 * one of three sources: the video ad SDK, the banner's first ad image, or the banner's own fields.
 * The picture is then loaded asynchronously through the shared image loader. Each page's click
 * sends the user to an article, a product, a post or the ad handler. refresh swaps in a new
 * TopBanner, and because getItemPosition answers POSITION_NONE whenever there are pages, the pager
 * rebuilds every page instead of keeping old ones.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.HomeBanner;
import com.torbeno.android.imei.data.bean.base.TopBanner;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.widget.BasePagerAdapter;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeTopBannerAdapter extends BasePagerAdapter {
	private Context mContext;
	private TopBanner mTopBanner;
	/**
	 * Screen width in pixels, read once in the constructor; it sets the banner height and the
	 * bitmap scale factor.
	 */
	private float mDeviceWidth;
	/**
	 * Scratch values shared by all pages. instantiateItem writes them for one position and reads
	 * the title and description back at its end, and the video callback may overwrite the image
	 * URL later.
	 */
	private String topImageurl;
	private String topTitleText;
	private String topTitleDesc;

	public HomeTopBannerAdapter(Context ctx, TopBanner tb) {
		this.mTopBanner = tb;
		this.mContext = ctx;
		this.mDeviceWidth = DeviceUtil.getDevice(mContext)
				.getWidth();
	}

	@Override
	public int getCount() {
		// Zero when no TopBanner is set; otherwise the size of its banner list as counted by
		// ListUtil.
		return mTopBanner != null ? ListUtil.getCount(mTopBanner
				.getHomeBanners()) : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object instantiateItem returns for a page is the page's root view, so identity is
		// the match test.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate every page after
		// notifyDataSetChanged, so a refresh shows the new banners; with no pages the base class
		// decides.
		return getCount() > 0 ? POSITION_NONE : super
				.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_home_topbanner, null);
		GifImageView mIvImg = (GifImageView) view
				.findViewById(R.id.home_topbanner_id_img);
		TextView mTvTitle = (TextView) view
				.findViewById(R.id.home_topbanner_id_title);
		TextView mTvDesc = (TextView) view
				.findViewById(R.id.home_topbanner_id_desc);
		// Keeps a 1080:480 shape for the image. On a 720-pixel-wide screen the height is
		// 480*720/1080 = 320 pixels.
		mIvImg.getLayoutParams().height = (int) (480 * mDeviceWidth / 1080);

		// Without a banner at this position the page stays blank, but it is still added to the
		// container so the pager gets a view back.
		if (mTopBanner != null
				&& ListUtil.isNotEmpty(mTopBanner.getHomeBanners())
				&& mTopBanner.getHomeBanners().get(position) != null) {
			final HomeBanner banner = mTopBanner.getHomeBanners().get(position);
			// The video this page's ad plays, set when its video info arrives.
			final int[] videoId = new int[1];
			// Video ads take their title and description from the ad and their thumbnail from the
			// SDK. Banners with no ad images use their own image, title and description. Otherwise
			// the first ad image is used when its URL is non-null.
			if ("videoSdk".equals(banner.getAdContentType())||banner.getAdImages() == null || banner.getAdImages().size() <= 0) {
				if ("videoSdk".equals(banner.getAdContentType())) {
					/**
					 * 获取视频广告信息
					 */
					PingcooVideo.getInstance().requestVideoInfo(mContext,1, new RequestVideoInfoListener() {
							@Override
							public void onRequestSucceed(List<VideoInfo> infos) {
								// Only the first returned VideoInfo is used. Its id is kept for
								// this page's click handler. An empty answer leaves the page as
								// it is.
								if (ListUtil.isEmpty(infos)) {
									return;
								}
								topImageurl=infos.get(0).getVideoThumbUrl();
								videoId[0]=infos.get(0).getVideoId();
								OuerApplication.mImageLoader.displayImage(topImageurl,mIvImg,OuerApplication.mDefaultOptions);
							}
							@Override
							public void onFailed(int errorCode) {

							}
					});
					topTitleText = banner.getAdTitle();
					topTitleDesc = banner.getAdDesc();
				} else {
					topImageurl = banner.getImgUrl();
					topTitleText = banner.getTitle();
					topTitleDesc = banner.getDesc();
					OuerApplication.mImageLoader.displayImage(topImageurl, mIvImg, 
							OuerApplication.mDefaultOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									// URIs ending in "f" go to the GIF loader. Other bitmaps are
									// scaled by screen width over bitmap width, so a 540-pixel
									// image on a 1080-pixel screen is doubled in both directions.
									if (view instanceof ImageView) {
										GifImageView mIvImg = (GifImageView) view;
										boolean isGif = imageUri
												.endsWith("f");
										if (isGif) {
											OuerUtil.loadImagefootAdGif(
													imageUri, mIvImg);
										} else {
											if (loadedImage != null) {
												Bitmap bmp = BitmapUtils
														.scaleBitmap(
																loadedImage,
																mDeviceWidth
																		/ loadedImage.getWidth(),
																mDeviceWidth
																		/ loadedImage.getWidth());
												mIvImg.setImageBitmap(bmp);
											}
										}
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {

								}
							});
				}
			} else {
				if (banner.getAdImages().get(0).adImageUrl != null) {
					topImageurl = banner.getAdImages().get(0).adImageUrl;
					topTitleText = banner.getAdTitle();
					topTitleDesc = banner.getAdDesc();
				} else {
					topImageurl = banner.getImgUrl();
					topTitleText = banner.getTitle();
					topTitleDesc = banner.getDesc();
				}
				// Same display rules as the no-ad-image branch: GIF URIs go to the GIF loader, and
				// other bitmaps are scaled to the screen width.
				OuerApplication.mImageLoader.displayImage(topImageurl, mIvImg, 
						OuerApplication.mDefaultOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (view instanceof ImageView) {
									GifImageView mIvImg = (GifImageView) view;
									boolean isGif = imageUri.endsWith("f");
									if (isGif) {
										OuerUtil.loadImagefootAdGif(imageUri, mIvImg);
									} else {
										if (loadedImage != null) {
											Bitmap bmp = BitmapUtils.scaleBitmap(
													loadedImage, mDeviceWidth/ loadedImage.getWidth(),
													mDeviceWidth/ loadedImage.getWidth());
											mIvImg.setImageBitmap(bmp);
										}
									}
								}

							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});

			}
			// The "infomation" and "product" content specs open their screens. Other banners with
			// an ad content type are counted as ad clicks and passed on with the video id fetched
			// for this page, and the rest open a post.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("infomation".equals(banner.getContentSpec())) {
						OuerDispatcher.goInfomationActivity(mContext,
								banner.getId());
					} else if ("product".equals(
							banner.getContentSpec())) {
						OuerDispatcher.goProductActivity(mContext,
								banner.getId(),"buy");
					} else {
						if (banner.getAdContentType() != null) {
							OuerUtil.ClickAdvertNums(banner.getAdId());
							OuerUtil.advertclickListener(mContext, banner, videoId[0]);
						} else {
							OuerDispatcher.goPostActivity(mContext,
									banner.getId());
						}
					}
				}
			});
			// The title and description chosen above for this position are applied here in the
			// same call, before the video callback can run.
			mTvTitle.setText(topTitleText);
			mTvDesc.setText(topTitleDesc);
		}

		container.addView(view);
		return view;
	}

	/**
	 * Stores the given TopBanner as it is and notifies the pager; a null banner makes the count 0.
	 */
	public void refresh(TopBanner topBanner) {
		this.mTopBanner = topBanner;
		this.notifyDataSetChanged();
	}
}
