/*
 * Feeds a list view with rows for limited-offer products, with ads mixed into the same
 * LimitedProductItem list. getView reuses rows through a ViewHolder and sizes a square image from
 * the screen width. It fills the text from the video ad SDK, the item's first ad image, or the
 * product's own fields, then loads the picture asynchronously. Tapping the image opens the product
 * or the ad handler, and tapping the collect icon sends a collect request for the logged-in user.
 * The holder remembers which item a row shows, so late SDK answers skip rows that were recycled;
 * refresh replaces the list and addData appends to it.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.LimitedProductItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LimitedProAdapter extends BaseAdapter {
	private List<LimitedProductItem> mLimitedProductItems;
	private Context mContext;
	private int mImgWidth;
	/**
	 * Scratch values shared by all rows. Each getView call writes them for one item and reads them
	 * back before it returns.
	 */
	private String mivproductimgUrl;
	private String mtvproductdesc;
	private String mtvcollectnum;
	private String mtvproprice;
	private String mtvprodefprice;

	public LimitedProAdapter(Context context,List<LimitedProductItem> lpis) {
		mContext = context;
		mLimitedProductItems = lpis;
		DeviceUtil.Device device = DeviceUtil.getDevice(context);
		// Two columns with four 12dp gaps. On a 1080-pixel screen with density 3 the gaps take 144
		// pixels, giving (1080 - 144) / 2 = 468 pixels per image.
		mImgWidth = (device.getWidth() - (int) ((12 * device.getDensity()) * 4)) / 2;
	}
	@Override
	public int getCount() {
		return ListUtil.getCount(mLimitedProductItems);
	}

	@Override
	public Object getItem(int position) {
		return mLimitedProductItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// New rows inflate the layout once and cache their views in a holder stored as the view's
		// tag. The default price is drawn struck through from the start.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_limited_product, null);
			holder.mIvProductImg = (GifImageView) convertView
					.findViewById(R.id.limited_product_id_img);
			holder.mTvCollectNum = (TextView) convertView
					.findViewById(R.id.limited_product_id_collectnum);
			holder.mTvProductDesc = (TextView) convertView
					.findViewById(R.id.limited_product_id_desc);
			holder.mTvProPrice = (TextView) convertView
					.findViewById(R.id.limited_product_id_price);
			holder.mIvCollect =(ImageView) convertView.findViewById(R.id.limited_product_id_collect);
			holder.mTvProDefPrice=(TextView) convertView.findViewById(R.id.limited_product_id_defprice);
			holder.mTvProDefPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Ad rows hide the collect icon, so a reused row must show it again before the new
			// item decides.
			holder.mIvCollect.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams) holder.mIvProductImg
				.getLayoutParams();
		// The image starts square at mImgWidth; the loading callbacks later reset its height to
		// the image's own shape.
		lpImage.width = mImgWidth;
		lpImage.height = mImgWidth;

		if (ListUtil.isNotEmpty(mLimitedProductItems)) {
			final LimitedProductItem item = mLimitedProductItems.get(position);
			// Recording the item lets the async video callback tell whether this row still shows
			// it.
			holder.mItem = item;

			// Video ads get their thumbnail from the SDK. Items with no ad images use their
			// product fields. Otherwise the first ad image URL decides.
			if ("videoSdk".equals(item.adContentType)||item.adImages == null || item.adImages.size() <= 0) {
				if("videoSdk".equals(item.adContentType)){
					/**
					 * 获取视频广告信息
					 */
					PingcooVideo.getInstance().requestVideoInfo(mContext,1,new RequestVideoInfoListener() {
						@Override
						public void onFailed(int errorCode) {

						}
						@Override
						public void onRequestSucceed(List<VideoInfo> infos) {
							// An empty answer, or a row that shows another item by now, is left
							// as it is.
							if (ListUtil.isEmpty(infos) || holder.mItem != item) {
								return;
							}
							String videoThumbUrl = infos.get(0).getVideoThumbUrl();
							holder.mVideoId = infos.get(0).getVideoId();
							OuerUtil.getImage(videoThumbUrl,holder.mIvProductImg, mContext);
							holder.mIvCollect.setVisibility(View.GONE);
						}
					});
					mtvproprice="推广";
					mtvproductdesc = item.adTitle;
					mtvcollectnum = "";
					mtvprodefprice = "";

				}else{
					mivproductimgUrl = item.getImgUrl();
					mtvproductdesc = item.getTitle();
					mtvcollectnum = item.getCollectNum()+"";
					mtvproprice = item.getPrice()+"";
					mtvprodefprice = item.getDefPrice();
					OuerApplication.mImageLoader.displayImage(mivproductimgUrl, holder.mIvProductImg, 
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
										if (loadedImage != null) {
											// The height follows the bitmap's shape at the fixed
											// width, with integer division. A 400x600 image gives
											// 600*468/400 = 702 pixels when mImgWidth is 468.
											mIvImg.getLayoutParams().height = loadedImage.getHeight() * mImgWidth / loadedImage.getWidth();
										}
										// URIs ending in "f" go to the GIF loader. Other images
										// are scaled by mImgWidth over the bitmap width so they
										// fill the column.
										boolean isGif = imageUri.endsWith("f");
										if (isGif) {
											OuerUtil.loadImagefootAdGif(imageUri,mIvImg);
										} else {
											if (loadedImage != null) {
												Bitmap bmp = BitmapUtils.scaleBitmap(loadedImage,(float) mImgWidth / loadedImage.getWidth(),
														(float) mImgWidth / loadedImage.getWidth());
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
				// A non-empty first ad image URL makes the row an ad: ad title, the ad label as
				// price, no collect count and no collect icon. Otherwise the product's own fields
				// are used.
				if (!item.adImages.get(0).adImageUrl.equals("")) {
					mivproductimgUrl = item.adImages.get(0).adImageUrl;
					mtvproductdesc = item.adTitle;
					mtvcollectnum = "";
					mtvproprice = "推广";
					mtvprodefprice = "";
					holder.mIvCollect.setVisibility(View.GONE);
				} else {
					mivproductimgUrl = item.getImgUrl();
					mtvproductdesc = item.getTitle();
					mtvcollectnum = item.getCollectNum()+"";
					mtvproprice = item.getPrice()+"";
					mtvprodefprice = item.getDefPrice();
				}
				// Same display rules as the no-ad-image branch: the height follows the image, and
				// non-GIF bitmaps are scaled to the column width.
				OuerApplication.mImageLoader.displayImage(mivproductimgUrl, holder.mIvProductImg, 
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
									if (loadedImage != null) {
										mIvImg.getLayoutParams().height = loadedImage.getHeight() * mImgWidth / loadedImage.getWidth();
									}
									boolean isGif = imageUri.endsWith("f");
									if (isGif) {
										OuerUtil.loadImagefootAdGif(imageUri,mIvImg);
									} else {
										if (loadedImage != null) {
											Bitmap bmp = BitmapUtils.scaleBitmap(loadedImage,(float) mImgWidth / loadedImage.getWidth(),
													(float) mImgWidth / loadedImage.getWidth());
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
			holder.mTvProductDesc.setText(mtvproductdesc);
			holder.mTvCollectNum.setText(mtvcollectnum);
            // The ad label is shown as it is; product prices go through the limited_product_price
            // format string.
            if(mtvproprice.equals("推广")){
				holder.mTvProPrice.setText(mtvproprice);
			}else{
				holder.mTvProPrice.setText(mContext.getString(R.string.limited_product_price,mtvproprice));
			}
			// The struck-through default price shows only when it is non-empty, parses to more
			// than zero and differs from the current price. For example, a default of 99 with a
			// price of 59 shows 99, while equal prices hide it.
			if(!mtvprodefprice.equals("")){
				if(Double.valueOf(mtvprodefprice)>0){
					if(Double.valueOf(item.getDefPrice()).doubleValue()!=Double.valueOf(item.getPrice()).doubleValue()){
						holder.mTvProDefPrice.setVisibility(View.VISIBLE);
						holder.mTvProDefPrice.setText(mtvprodefprice);
					}else{
						holder.mTvProDefPrice.setVisibility(View.GONE);
					}
				}else{
					holder.mTvProDefPrice.setVisibility(View.GONE);
				}
			}else{
				holder.mTvProDefPrice.setVisibility(View.GONE);
			}
			// Ads, meaning a non-null adContentType, are counted and routed to the ad handler with
			// the video id fetched for this row. Products open in "buy" mode.
			holder.mIvProductImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.adContentType!=null){
						OuerUtil.ClickAdvertNums(item.adId);
						OuerUtil.advertclickListener(mContext, item, holder.mVideoId);
					}else{
						OuerDispatcher.goProductActivity(mContext,item.getId(),"buy");
					}
				}
			});
			holder.mIvCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A visitor with no logged-in user is sent to login; a blank item id makes the
					// tap do nothing.
					if(OuerApplication.mUser==null){
						OuerDispatcher.goLoginActivity(mContext);
					}else if(OuerApplication.mUser != null && StringUtil.isNotBlank(item.getId())){
						OuerApplication.mOuerFuture.collectPostInfoPro(OuerApplication.mUser.getUserId(),
								"product",item.getId(),new OuerFutureListener(mContext){
									@Override
									public void onComplete(AgnettyResult result) {
										super.onComplete(result);
										// Shows the item's stored count plus one. The item itself
										// is not updated, so a later redraw of this row shows the
										// stored count again.
										holder.mTvCollectNum.setText(item.getCollectNum()+1+"");
										OuerUtil.toast(mContext,R.string.common_collect_ok);
									}

									@Override
									public void onException(AgnettyResult result) {
										super.onException(result);
										// The exception's message is shown when it has text;
										// otherwise a generic failure string is shown.
										if (result != null
												&& result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
											OuerUtil.toast(mContext, result.getException().getMessage());
										} else {
											OuerUtil.toast(mContext, R.string.common_collect_fail);
										}
									}
								});
					}
				}
			});
		}
		return convertView;
	}

	public void refresh(List<LimitedProductItem> lpis) {
		// Keeps the given list itself, so later addData calls append to this same list.
		this.mLimitedProductItems = lpis;
		this.notifyDataSetChanged();
	}

	public void addData(List<LimitedProductItem> lpis) {
		// With existing items the new ones are appended in place. An empty or null current list is
		// replaced by the given one instead.
		if (ListUtil.isNotEmpty(mLimitedProductItems)) {
			mLimitedProductItems.addAll(lpis);
			this.notifyDataSetChanged();
		} else {
			this.refresh(lpis);
		}
	}

	class ViewHolder {
		public GifImageView mIvProductImg;
		public TextView  mTvCollectNum;
		public TextView  mTvProductDesc;
		public TextView  mTvProPrice;
		public TextView  mTvProDefPrice;
		public ImageView mIvCollect;
		/** The item this row shows now, and the video its thumbnail came from. */
		public LimitedProductItem mItem;
		public int mVideoId;
	}
}
