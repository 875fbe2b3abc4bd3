/*
 * Shows a feed of recommended entries mixed with ads; each row has a category label, an English
 * label, a time, an image and a description. getView sorts each item into one of three cases: an
 * SDK video ad whose thumbnail arrives later from PingcooVideo, an image ad that loads its first
 * ad image, or a regular entry with its own image, category and date. Loaded images are scaled to
 * the content width mImgWidth and the view's height is set to keep the aspect ratio, while GIF
 * URLs go to a separate loader. Taps open content screens through OuerDispatcher or, for ads, go
 * to OuerUtil's ad click handling and counting.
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
import com.torbeno.android.imei.data.bean.base.EditorRecommend;
import com.torbeno.android.imei.data.bean.base.EditorRecommendItem;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeEditorRecomAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * May be null; getCount, getItem, getView and addData each check it before reading its item
	 * list.
	 */
	private EditorRecommend mERrecommonds;
	/**
	 * Screen width minus 40 dp in pixels, computed once in the constructor: 1080 px at density 3
	 * gives 960. Every loaded bitmap is fitted to this width.
	 */
	private float mImgWidth;
	
	
	/**
	 * These fields are adapter-wide, not per row. Every getView overwrites them and reads them
	 * back within the same bind; the async callbacks and click listeners do not read them.
	 */
	private String edAdvertImageUrl;
	private String mtvcategory;
	private String mtvcategoryen;
	private String publishDate;
	private String addesc;
	
	

	public HomeEditorRecomAdapter(Context context, EditorRecommend recommond)
	{
		mContext = context;
		mERrecommonds = recommond;
		mImgWidth = DeviceUtil.getDevice(context).getWidth() - 40* DeviceUtil.getDevice(context).getDensity(); 
	}

	@Override
	public int getCount()
	{
		return null != mERrecommonds ? ListUtil.getCount(mERrecommonds.getEditorRecommendItems()) : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return (null != mERrecommonds && ListUtil.isNotEmpty(mERrecommonds.getEditorRecommendItems())) ? mERrecommonds.getEditorRecommendItems().get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (null == convertView)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_recommonds, null);
			
			holder.mTvCategory = (TextView) convertView.findViewById(R.id.home_editor_id_category);
			holder.mTvCategoryEn = (TextView) convertView.findViewById(R.id.home_editor_id_category_en);
			holder.mTvCategoryMore = (TextView) convertView.findViewById(R.id.home_editor_id_category_more);
			holder.mTvCategoryMore.setVisibility(View.VISIBLE);
			holder.mTvPostTime = (TextView) convertView.findViewById(R.id.home_editor_id_post_time);
			holder.mIvImg = (GifImageView) convertView.findViewById(R.id.home_editor_id_img);
			holder.mTvDesc = (TextView) convertView.findViewById(R.id.home_editor_id_desc);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
			// Shown again on every bind, fresh or recycled, because the image-ad case hides it; a
			// row recycled from an image ad would otherwise keep it hidden.
			holder.mTvCategoryMore.setVisibility(View.VISIBLE);
		}

		if ((null != mERrecommonds) && ListUtil.isNotEmpty(mERrecommonds.getEditorRecommendItems()))
		{
			final EditorRecommendItem editorItem = mERrecommonds.getEditorRecommendItems().get(position);
			if (editorItem != null)
			{
				// Recorded before the video request so that its callback can tell whether the row
				// has since been rebound to another item.
				holder.mItem = editorItem;
				// An adContentType of "videoSdk" selects the video-ad case. Any other value, null
				// included, goes to the image branch, where a non-empty first ad image marks an
				// image ad and anything else counts as a regular entry.
				if ("videoSdk".equals(editorItem.adContentType))
				{
					// Asks the SDK for one video. On success, while the row still shows this item,
					// its thumbnail goes into this row's image, and its id is kept for this row's
					// ad click handlers. On failure or an empty answer the image is left as it was.
					PingcooVideo.getInstance().requestVideoInfo(mContext, 1, new RequestVideoInfoListener()
					{
						
						@Override
						public void onRequestSucceed(List<VideoInfo> infos)
						{
							if (ListUtil.isEmpty(infos) || holder.mItem != editorItem) {
								return;
							}
							String videoThumbUrl = infos.get(0).getVideoThumbUrl();
							holder.mVideoId =infos.get(0).getVideoId();
							OuerApplication.mImageLoader.displayImage(videoThumbUrl, holder.mIvImg, OuerApplication.mDefaultOptions);
							
						}
						
						@Override
						public void onFailed(int errorCode)
						{
						
							
						}
					});
					
					// Video ads use fixed label strings and an empty date. The image view keeps
					// its current content until the SDK answers.
					mtvcategory = "推广";
					mtvcategoryen = "FROMOTION";
					publishDate = "";
					addesc = editorItem.adTitle;
					
				}else {
					// The first ad image decides the case, and an empty URL string there counts as
					// having no image.
					if (null != editorItem.adImages && editorItem.adImages.size() > 0 && !editorItem.adImages.get(0).adImageUrl.equals("")) {
						edAdvertImageUrl = editorItem.adImages.get(0).adImageUrl;
						mtvcategory = "推广";
						mtvcategoryen = "FROMOTION";
						publishDate = "";
						addesc = editorItem.adTitle;
						holder.mTvCategoryMore.setVisibility(View.INVISIBLE);
					}else {
						mtvcategory = editorItem.getCategory();
						// The English label is the category id, upper-cased.
						mtvcategoryen = editorItem.getCategoryId().toUpperCase();
						edAdvertImageUrl = editorItem.getImgUrl();
						publishDate = editorItem.getPublishDate();
						addesc = editorItem.getTitle();
					}
					
					// Image ads and regular entries both load through this call, with
					// edAdvertImageUrl set by whichever case ran above.
					OuerApplication.mImageLoader.displayImage(edAdvertImageUrl, holder.mIvImg, OuerApplication.mDefaultOptions, new ImageLoadingListener()
					{
						
						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							
							if(view instanceof ImageView){
								
								GifImageView mIvImg = (GifImageView) view;
								
								if(loadedImage != null){
									// The height keeps the bitmap's aspect ratio at width
									// mImgWidth: a 600 x 400 bitmap with mImgWidth 960 gives 400 *
									// 960 / 600 = 640 px.
									mIvImg.getLayoutParams().height = (int) (loadedImage.getHeight() * mImgWidth / loadedImage.getWidth());
								}
								
								// A URL ending in "f", such as ".gif", is handed to the GIF loader
								// instead of being scaled. The check reads the imageUri passed to
								// this callback, the URL of this row's own load.
								boolean isGif = imageUri.endsWith("f");
								if(isGif){
									OuerUtil.loadImagefootAdGif(imageUri, mIvImg);
								}else{
									if(loadedImage != null){
										// Both axes are scaled by the same factor, mImgWidth over
										// the bitmap width, so the 600 x 400 example becomes 960 x
										// 640 and fills the height set above.
										Bitmap bitmap = BitmapUtils.scaleBitmap(loadedImage, mImgWidth / loadedImage.getWidth(), mImgWidth / loadedImage.getWidth());
										mIvImg.setImageBitmap(bitmap);
									}
								}
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{
							
						}
					});
				}
				
				holder.mTvCategory.setText(mtvcategory);
				holder.mTvCategoryEn.setText(mtvcategoryen);
				holder.mTvPostTime.setText(publishDate);
				holder.mTvDesc.setText(addesc);

				// Image taps route by content spec: "infomation" and "product" open those screens.
				// Otherwise an item with any adContentType goes to ad handling with this row's
				// video id and is counted, and the rest open a post screen.
				holder.mIvImg.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if ("infomation".equals(editorItem.getContentSpec()))
						{
							OuerDispatcher.goInfomationActivity(mContext, editorItem.getSpecId());
						}else if("product".equals(editorItem.getContentSpec())){
							OuerDispatcher.goProductActivity(mContext, editorItem.getSpecId(), "buy");
						}else {
							if (null != editorItem.adContentType) {
								
								// holder.mVideoId is read at tap time, so it holds the id stored
								// by the last successful video request on this row.
								OuerUtil.advertclickListener(mContext,editorItem,holder.mVideoId);
								OuerUtil.ClickAdvertNums(editorItem.adId);
								
							}else{
								OuerDispatcher.goPostActivity(mContext, editorItem.getSpecId());
							}
						}
					}
				});

				// The category and English labels share one rule: ads are counted and passed to ad
				// handling, and regular entries open the category screen with the item's category
				// id and name.
				holder.mTvCategory.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (null != editorItem.adContentType) {
							
							OuerUtil.ClickAdvertNums(editorItem.adId);
							OuerUtil.advertclickListener(mContext,editorItem,holder.mVideoId);
						}else{
							OuerDispatcher.goCategoryActivity(mContext, editorItem.getCategoryId(), editorItem.getCategory());
							
						}
						
					}
				});


				// Unlike the labels, this opens the category screen for every item. It is hidden
				// only for image ads, so it can be tapped on video ads and regular entries.
				holder.mTvCategoryMore.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						OuerDispatcher.goCategoryActivity(mContext, editorItem.getCategoryId(), editorItem.getCategory());

					}
				});

				holder.mTvCategoryEn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (null != editorItem.adContentType) {
							
							OuerUtil.ClickAdvertNums(editorItem.adId);
							OuerUtil.advertclickListener(mContext,editorItem,holder.mVideoId);

						}else{
						OuerDispatcher.goCategoryActivity(mContext, editorItem.getCategoryId(), editorItem.getCategory());
						}
					}
				});

			}
		}
		return convertView;
	}

	public void refresh(EditorRecommend recommonds)
	{
		// Replaces the whole recommend object, not just its item list.
		mERrecommonds = recommonds;
		notifyDataSetChanged();
	}
	
	
	public void addData(EditorRecommend recommonds)
    {
        // Null input is ignored. When items are already held, the new items are appended to the
        // held list in place; when nothing or an empty list is held, the new object replaces it
        // through refresh.
        if (recommonds != null)
        {
            if (mERrecommonds != null && ListUtil.isNotEmpty(mERrecommonds.getEditorRecommendItems()))
            {
                mERrecommonds.getEditorRecommendItems().addAll(recommonds.getEditorRecommendItems());
                notifyDataSetChanged();
            } else
            {
                refresh(recommonds);
            }
        }
        
    }

	/**
	 * One holder per inflated row, kept in the view's tag. Besides the views, it carries per-row
	 * state that the async video callback and the click handlers read.
	 */
	class ViewHolder
	{
		public TextView mTvCategory;
		public TextView mTvCategoryEn;
		public TextView mTvCategoryMore;
		public TextView mTvPostTime;
		public GifImageView mIvImg;
		public TextView mTvDesc;
		/** The item this row shows now, and the video its thumbnail came from. */
		public EditorRecommendItem mItem;
		public int mVideoId;
	}
}
