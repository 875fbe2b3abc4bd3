/*
 * Shows search results of one kind as rows with an image, a title and a time. mContentSpec, fixed
 * at construction, decides which screen opens when a row is tapped. The image width is half the
 * screen width left after four 12dp gaps. That width is applied to the image view on each bind and
 * is also used to scale each downloaded bitmap to match it. refresh replaces the list and addData
 * appends to it; each triggers a rebind.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.SearchInfoItem;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.utils.BitmapUtils;

import java.util.List;

public class SearchCommonAdapter extends BaseAdapter{

	private Context mContext;
	private List<SearchInfoItem> mSearchInfoItems;
	private float mImgWidth;
	/**
	 * The kind of result: "infomation" and "product" open those screens, and any other value,
	 * including null, opens a post.
	 */
	private String mContentSpec;
	
	public SearchCommonAdapter(Context context,List<SearchInfoItem> items ,String contentSpec) {
		this.mContext = context;
		this.mSearchInfoItems = items;
		
		DeviceUtil.Device device = DeviceUtil.getDevice(context);
		// For example, at width 1080 and density 3: 12*3*4 = 144, and (1080 - 144) / 2 = 468.
		mImgWidth = (device.getWidth() - (int)(12 * device.getDensity() * 4)) / 2;
		
		this.mContentSpec = contentSpec;
	}
	
	@Override
	public int getCount() {
		return ListUtil.getCount(mSearchInfoItems);
	}

	@Override
	public Object getItem(int position) {
		return mSearchInfoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_item, null);
			holder.mIvSeachItemImg = (ImageView)convertView.findViewById(R.id.search_item_id_img);
			holder.mTvSearchTitle = (TextView) convertView.findViewById(R.id.search_item_id_title);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.search_item_id_time);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			
		// This cast requires the image's parent in layout_search_item to be a RelativeLayout;
		// otherwise it throws ClassCastException. The width is fixed and the height wraps, so the
		// scaled bitmap decides the image height.
		RelativeLayout.LayoutParams lpImage =(RelativeLayout.LayoutParams) holder.mIvSeachItemImg.getLayoutParams();  
		lpImage.width = (int) mImgWidth;
		lpImage.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		

		if(ListUtil.isNotEmpty(mSearchInfoItems)){
			final SearchInfoItem item = mSearchInfoItems.get(position);
			
			// Logs the result kind and the image URL under the tag "abc" for every row that is
			// bound.
			Log.d("abc", mContentSpec+":"+item.getImageUrl());
			OuerApplication.mImageLoader.displayImage(item.getImageUrl(), holder.mIvSeachItemImg, OuerApplication.mDefaultOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(view instanceof ImageView){
						ImageView mIvImg = (ImageView)view;
						
						if(loadedImage != null){
							// The same factor is applied to both axes, which keeps the aspect
							// ratio. For example, a 936-pixel-wide bitmap with mImgWidth 468 is
							// scaled by 0.5.
							Bitmap bitmap = BitmapUtils.scaleBitmap(loadedImage, mImgWidth / loadedImage.getWidth(), mImgWidth / loadedImage.getWidth());
							mIvImg.setImageBitmap(bitmap);
						}
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			holder.mTvSearchTitle.setText(item.getTitle());
			holder.mTvTime.setText(item.getTime());
			// The listener is replaced on each bind, so a recycled row opens the result it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The constant is on the left of equals, so a null mContentSpec falls through
					// to the post screen instead of throwing.
					if("infomation".equals(mContentSpec)){
						OuerDispatcher.goInfomationActivity(mContext, item.getId());
					}else if("product".equals(mContentSpec)){
						// Product results open with the argument "buy", the same as in
						// ProductRecomAdapter.
						OuerDispatcher.goProductActivity(mContext, item.getId(),"buy");
					}else{
						OuerDispatcher.goPostActivity(mContext, item.getId());
					}
				}
			});
		}
		return convertView;
	}
	
	public void refresh(List<SearchInfoItem> items){
		mSearchInfoItems = items;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Appends when the current list is non-empty; otherwise the incoming list becomes the data
	 * through refresh.
	 */
	public void addData(List<SearchInfoItem> searchInfoItems){
		if(ListUtil.isNotEmpty(mSearchInfoItems)){
			mSearchInfoItems.addAll(searchInfoItems);
			
			notifyDataSetChanged();
		}else{
			refresh(searchInfoItems);
		}
	}
	/**
	 * Holds one row's child views, stored in the row's tag for reuse.
	 */
	class ViewHolder{
		public ImageView mIvSeachItemImg;
		public TextView mTvSearchTitle;
		public TextView mTvTime;
	}
}
