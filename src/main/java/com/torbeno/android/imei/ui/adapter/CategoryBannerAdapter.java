/*
 * Pager adapter that builds one banner page per HomeBanner, each with an image, a title, an index
 * picture and a click target. instantiateItem inflates a fresh page every time, sizes the image by
 * category, loads it through the shared image loader and scales the result to the page width.
 * destroyItem removes the page again. Clicks open an information, product or post screen according
 * to the banner's content spec. refresh swaps the list and forces every page to be rebuilt.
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
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.widget.BasePagerAdapter;
import com.torbeno.android.imei.utils.BitmapUtils;

import java.util.List;

/**
 * Class Describe - 首页-咨询-适配器
 */
public class CategoryBannerAdapter extends BasePagerAdapter {
	
	private List<HomeBanner> mCategoryBanners;
	private Context mContext;
	
	/**
	 * Chooses the banner height ratio used in instantiateItem.
	 */
	private String mCategoryId;
	
	public CategoryBannerAdapter(Context context, List<HomeBanner> categoryBanners,String categoryId) {
		mCategoryBanners = categoryBanners;
		mContext = context;
		
		mCategoryId = categoryId;
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mCategoryBanners);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the View itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager discard and re-instantiate every existing page after
		// notifyDataSetChanged, so refresh shows the new banners. With an empty list, the default
		// is used.
		return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Page width in pixels: screen width minus 40 dp. For example, 1080 px at density 3.0
		// gives 1080 - 120 = 960.
		float imgWidth = DeviceUtil.getDevice(mContext).getWidth() - 40f*DeviceUtil.getDevice(mContext).getDensity();
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_category_banner, null);
		final ImageView mIvBannerImg = (ImageView)view.findViewById(R.id.category_banner_id_img);
		ImageView mIvIndex = (ImageView)view.findViewById(R.id.category_banner_id_index);
		TextView mTvDesc = (TextView)view.findViewById(R.id.category_banner_id_desc);
		
		// The image height is fixed before loading. At an imgWidth of 960, astro and wedding give
		// 400 * 960 / 660 = 581 px after truncation; other categories give 480 * 960 / 1080 = 426
		// px.
		if ("astro".equals(mCategoryId) || "wedding".equals(mCategoryId)) {
			mIvBannerImg.getLayoutParams().height = (int)(400f*imgWidth/660f);
		}else {
			mIvBannerImg.getLayoutParams().height = (int)(480f*imgWidth/1080f);
		}
		
		if (ListUtil.isNotEmpty(mCategoryBanners)) {
			final HomeBanner banner = mCategoryBanners.get(position);
			OuerApplication.mImageLoader.displayImage(banner.getImgUrl(), mIvBannerImg, OuerApplication.mDefaultOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (view instanceof ImageView) {
						ImageView mIvImg = ((ImageView)view);
						if (loadedImage != null) {
							// The image is scaled to imgWidth on both axes with the same factor,
							// whatever its source size.
							float scale = imgWidth/loadedImage.getWidth();
							Bitmap scaleBitmap = BitmapUtils.scaleBitmap(loadedImage, scale,
									imgWidth/loadedImage.getWidth());
							mIvImg.setImageBitmap(scaleBitmap);
						}
					}
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			mTvDesc.setText(banner.getTitle());
			
			// Only positions 0 to 4 get an index picture; later pages keep whatever the layout
			// defines.
			switch (position) {
			case 0:
				mIvIndex.setImageResource(R.drawable.category_banner_1);
				break;
			case 1:
				mIvIndex.setImageResource(R.drawable.category_banner_2);
				break;
			case 2:
				mIvIndex.setImageResource(R.drawable.category_banner_3);
				break;
			case 3:
				mIvIndex.setImageResource(R.drawable.category_banner_4);
				break;
			case 4:
				mIvIndex.setImageResource(R.drawable.category_banner_5);
				break;
			}
			
			view.setOnClickListener(new View.OnClickListener() {//头部轮播条进入咨询详情页
				
				@Override
				public void onClick(View v) {
					if ("infomation".equals(banner.getContentSpec())) {//发现模块
						OuerDispatcher.goInfomationActivity(mContext, banner.getId());
					} else if ("product".equals(banner.getContentSpec())) {//商品
						OuerDispatcher.goProductActivity(mContext, banner.getId(), "buy"); 
					} else {
						// Any content spec other than "infomation" or "product", null included,
						// opens the post screen.
						OuerDispatcher.goPostActivity(mContext, banner.getId());//论坛模块
					}
				}
			});
		}
		
		// The page is added to the container here because destroyItem later removes it as the same
		// object.
		container.addView(view);
		return view;
	}
	
	public void refresh(List<HomeBanner> items) {
		mCategoryBanners = items;
		notifyDataSetChanged();
	}

}
