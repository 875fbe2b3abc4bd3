/*
 * Feeds a list of hot posts, some of which are ads, into rows of layout_bbs_item. getView reuses
 * rows through ViewHolder and fills each row in one of two ways. A normal post (adContentType
 * null) shows its image, title and comment count. An ad shows its title, an ad badge and its first
 * ad image. Loaded images are rescaled to mImgWidth, and a row click counts ad clicks before
 * opening a screen chosen by adContentType.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.HotPost;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Class Describe - 热门帖子-适配器
 */
public class BbsItemAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Held by reference, so the addAll in addData also changes the list the caller passed in.
	 */
	private List<HotPost> mPostItems;
	
	//动态获取图片宽度
	private float mImgWidth; 
	
	public BbsItemAdapter(Context context, List<HotPost> postItems) {
		mContext = context;
		mPostItems = postItems;
		// Screen width minus 48 dp, in pixels. For example, 720 px at density 2.0 gives 720 - 96 =
		// 624.
		mImgWidth = DeviceUtil.getDevice(context).getWidth() - 48f*DeviceUtil.getDevice(context).getDensity();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mPostItems);
	}

	@Override
	public Object getItem(int position) {
		return mPostItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row: the layout is inflated once and its child views
		// are cached in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bbs_item, null);
			viewHolder.mTvTime = (TextView)convertView.findViewById(R.id.bbs_item_id_time);
			viewHolder.mTvAdBadge = (TextView)convertView.findViewById(R.id.bbs_item_id_comment_num_1);//我也是广告
			viewHolder.mTvCommentNum = (TextView)convertView.findViewById(R.id.bbs_item_id_comment_num);
			viewHolder.mIvPostImg = (GifImageView)convertView.findViewById(R.id.bbs_item_id_img);
			viewHolder.mTvTitle = (TextView)convertView.findViewById(R.id.bbs_item_id_title);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row may have shown an ad, so the badge is hidden and the comment count is
			// shown again before rebinding. Without this, a post row could keep the ad badge.
			viewHolder = (ViewHolder)convertView.getTag();
			viewHolder.mTvAdBadge.setVisibility(View.GONE);
			viewHolder.mTvCommentNum.setVisibility(View.VISIBLE);
		}
		if (ListUtil.isNotEmpty(mPostItems)) {
			final HotPost item = mPostItems.get(position);
			if (item != null) {
				// A null adContentType marks a normal post, and any non-null value is treated as
				// an ad.
				if (item.adContentType == null) {
					if (StringUtil.isNotBlank(item.getPostImgUrl())) {
						viewHolder.mIvPostImg.setVisibility(View.VISIBLE);
						OuerApplication.mImageLoader.displayImage(item.getPostImgUrl(), viewHolder.mIvPostImg, OuerApplication.mDefaultOptions, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// The view is cast to GifImageView, which holds because the loader
								// was given mIvPostImg.
								if (view instanceof ImageView) {
									GifImageView mIvImg = ((GifImageView)view);
									if (loadedImage != null) {
										item.getPostImgUrl().endsWith("f");
										// The same factor goes to both axes, which keeps the
										// aspect ratio while fitting mImgWidth. For example,
										// 936 / 468 = 2.0.
										float scale = mImgWidth/loadedImage.getWidth();
										Bitmap scaleBitmap = BitmapUtils.scaleBitmap(loadedImage, scale, 
												mImgWidth/loadedImage.getWidth());
										mIvImg.setImageBitmap(scaleBitmap);
									}
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
					} else {
						// A post without an image URL hides both the image and the comment count.
						viewHolder.mIvPostImg.setVisibility(View.GONE);
						viewHolder.mTvCommentNum.setVisibility(View.GONE);
					}
					viewHolder.mTvTitle.setText(item.getTitle());
				}else {
					// Ad title, badge and hidden count are applied whether or not the ad image
					// loads.
					viewHolder.mTvCommentNum.setVisibility(View.GONE);//评论
					viewHolder.mTvTitle.setText(item.adTitle);
					viewHolder.mTvAdBadge.setVisibility(View.VISIBLE);//我也是广告
					if (ListUtil.isNotEmpty(item.adImages)) {
						// Only the first entry of adImages is used, and an empty URL hides the
						// image instead of loading it.
						if (!item.adImages.get(0).adImageUrl.equals("")) {
							viewHolder.mIvPostImg.setVisibility(View.VISIBLE);
							OuerApplication.mImageLoader.displayImage(item.adImages.get(0).adImageUrl, viewHolder.mIvPostImg, OuerApplication.mDefaultOptions, new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									if (view instanceof ImageView) {
										GifImageView mIvImg = ((GifImageView)view);
										if (loadedImage != null) {
											//是否为动态图
											boolean isGif = item.adImages.get(0).adImageUrl.endsWith("f");
											float scale = 1f;
											// A URL ending in "f", such as one ending in ".gif",
											// goes to OuerUtil.loadImagefootAdGif instead of being
											// scaled as a bitmap.
											if (isGif) {
												OuerUtil.loadImagefootAdGif(item.adImages.get(0).adImageUrl, mIvImg);
											} else {
												scale = mImgWidth/loadedImage.getWidth();
												Bitmap scaleBitmap = BitmapUtils.scaleBitmap(loadedImage, scale, 
														mImgWidth/loadedImage.getWidth());
												mIvImg.setImageBitmap(scaleBitmap);
											}
										}
									}
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									
								}
							});
						} else {
							viewHolder.mIvPostImg.setVisibility(View.GONE);
							viewHolder.mTvCommentNum.setVisibility(View.GONE);
						}
					} 
				}
				// Time and comment count are set on every row, ads included. The count is
				// concatenated into a String so that setText treats it as text rather than as a
				// resource id.
				viewHolder.mTvTime.setText(item.getPostTime());
				viewHolder.mTvCommentNum.setText(item.getPostCommentNum()+"");
				// A new listener is created on each bind and captures this item, so a recycled row
				// always opens the item it currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//执行广告点击数量加1
						if (item.adContentType != null) {
							// The ad click is counted before navigation, for every ad type,
							// including types that fall through to the post screen.
							OuerUtil.ClickAdvertNums(item.adId);
						}
						if ("product".equals(item.adContentType)) {
							OuerDispatcher.goProductActivity(mContext,item.adContentId,"buy");
						}else if ("web".equals(item.adContentType)) {
							OuerDispatcher.goWebAdvertActivity(mContext, item.adLink);
						}else if ("videoLink".equals(item.adContentType)) {//视频
							OuerDispatcher.goWebAdvertActivity(mContext, item.adVideoUrl);
						}else if ("try".equals(item.adContentType)) {
							OuerDispatcher.goProductActivity(mContext, item.adContentId, "try");
						}else if ("product".equals(item.adContentType)) {
							OuerDispatcher.goProductActivity(mContext, item.adContentId, "buy");
						}else if ("infomation".equals(item.adContentType)) {
							OuerDispatcher.goInfomationActivity(mContext, item.adContentId);
						}else if ("post".equals(item.adContentType)) {
							OuerDispatcher.goPostActivity(mContext, item.adContentId);
						}else {
							// Normal posts, and ads whose type matches none of the names above,
							// open the post screen using getPostId.
							OuerDispatcher.goPostActivity(mContext, item.getPostId());
						}
					}
				});
			}
		}
		return convertView;
	} 
	
	/**
	 * Replaces the list reference rather than copying the list, then redraws.
	 */
	public void refresh(List<HotPost> items) {
		mPostItems = items;
		notifyDataSetChanged();
	}
	
	public void addData(List<HotPost> items) {
		// An empty current list is replaced by items through refresh; otherwise items are appended
		// in place. Starting from 0 items, adding 10 adopts the new list itself. Starting from 10,
		// adding 10 more gives 20 in the original list.
		if (ListUtil.isNotEmpty(mPostItems)) {
			mPostItems.addAll(items);
			notifyDataSetChanged();
		} else {
			refresh(items);
		}
	}
	
	/**
	 * Keeps the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {

		public TextView mTvTime;
		public TextView mTvCommentNum;
		public GifImageView mIvPostImg;//动态
		public TextView mTvAdBadge;
		public TextView mTvTitle;
	}
	
}
