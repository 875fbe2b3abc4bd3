/*
 * Shows the user's own HotPost entries in a list, with a manage mode that adds a selection toggle
 * to each row. managePosts flips the shared mIsManageFlag and rebinds every row, which shows or
 * hides the toggle icon. Selection is stored on each HotPost through setSelect; getSelectedItems
 * reads it back, and refreshAfterDelete then removes those entries from the list. Post images span
 * the width left after margins, and each image view's height follows the downloaded bitmap's
 * aspect ratio. Rows without an image URL hide the image view, and tapping a row opens its post.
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
import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.HotPost;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.ArrayList;
import java.util.List;

public class MyPostAdapter extends BaseAdapter{

	private Context mContext;
	private List<HotPost> mPostItems;
	/**
	 * Image width in pixels: the screen width minus 38dp.
	 */
	private float mImgWidth;
	/**
	 * When true, each row shows its selection icon, and tapping the icon toggles that item's
	 * selected state.
	 */
	private boolean mIsManageFlag = false;

	public MyPostAdapter(Context context,List<HotPost> items) {
		this.mContext = context;
		this.mPostItems = items;
		
		DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
		// For example, at width 1080 and density 3: 1080 - 38*3 = 966.
		mImgWidth = device.getWidth() - 38 * device.getDensity();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.d("position:"+position);
		
		ViewHolder holder;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_mypost_item, null);
			holder.mTvTime = (TextView)convertView.findViewById(R.id.my_post_id_time);
			holder.mIvSelectImg = (ImageView) convertView.findViewById(R.id.my_post_id_select);
			holder.mIvMyPostImg = (ImageView) convertView.findViewById(R.id.my_post_id_img);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.my_post_id_title);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(ListUtil.isNotEmpty(mPostItems)){	
			final HotPost item = mPostItems.get(position);
			if(item != null){
				
				// Both branches set visibility, because a recycled row may still carry its state
				// from the other mode.
				if(mIsManageFlag){
					holder.mIvSelectImg.setVisibility(View.VISIBLE);
					if(item.isSelect())
						holder.mIvSelectImg.setImageResource(R.drawable.common_selected);
					else
						holder.mIvSelectImg.setImageResource(R.drawable.common_unselected);
					// The icon is switched based on the current state before the flag is flipped,
					// so the icon ends up matching the new value of isSelect.
					holder.mIvSelectImg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(item.isSelect()){
								holder.mIvSelectImg.setImageResource(R.drawable.common_unselected);
							}else{
								holder.mIvSelectImg.setImageResource(R.drawable.common_selected);
							}
							
							item.setSelect(!item.isSelect());
							
						}
					});
				}else{
					holder.mIvSelectImg.setVisibility(View.GONE);				
				}
				
				// Visibility is reset in both branches, so a recycled row that showed an image
				// hides it when the item's URL is blank.
				if(StringUtil.isNotBlank(item.getPostImgUrl())){
					holder.mIvMyPostImg.setVisibility(View.VISIBLE);
					
					OuerApplication.mImageLoader.displayImage(item.getPostImgUrl(), holder.mIvMyPostImg, OuerApplication.mDefaultOptions, new ImageLoadingListener() {
						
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
									// The view height keeps the bitmap's aspect ratio at width
									// mImgWidth. For example, a 600x400 bitmap with mImgWidth 966
									// gives a height of 400*966/600 = 644.
									mIvImg.getLayoutParams().height = (int)(loadedImage.getHeight() * mImgWidth / loadedImage.getWidth()); 
								}
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				}else{
					holder.mIvMyPostImg.setVisibility(View.GONE);
				}
	
				holder.mTvTitle.setText(item.getTitle());
				holder.mTvTime.setText(item.getPostTime());
	
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OuerDispatcher.goPostActivity(mContext, item.getPostId());
					}
				});
			}
		}
		
		return convertView;
	}
	
	public void refresh(List<HotPost> items){
		mPostItems = items;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current list when one exists; when the list is null, the incoming list
	 * becomes the data through refresh.
	 */
	public void addData(List<HotPost> items){
		if(mPostItems != null){
			mPostItems.addAll(items);
			
			notifyDataSetChanged();
		}else{
			refresh(items);
		}
	}
	
	/**
	 * Each call toggles manage mode and rebinds; the selection flags on the items are left as they
	 * are.
	 */
	public void managePosts(){
		mIsManageFlag = !mIsManageFlag;
		
		notifyDataSetChanged();
	}
	
	public boolean isManagedState(){
		return mIsManageFlag;
	}
	
	class ViewHolder{
		public TextView mTvTime;
		public ImageView mIvSelectImg;
		public ImageView mIvMyPostImg;
		public TextView mTvTitle;
	}
	
	/**
	 * Removes every entry that equals one in selectedList, comparing with equals, and then
	 * rebinds.
	 */
	public void refreshAfterDelete(List<HotPost> selectedList) {
		
		mPostItems.removeAll(selectedList);
		
		notifyDataSetChanged();
	}
	
	/**
	 * Returns a new list of the items whose isSelect is true, in list order. It is empty when
	 * there are no items.
	 */
	public List<HotPost> getSelectedItems(){	
		List<HotPost> res = new ArrayList<HotPost>();
		if(ListUtil.isNotEmpty(mPostItems)){
			for(HotPost item : mPostItems){
				if(item.isSelect())
					res.add(item);
			}
		
			return res;
		}
		
		return res;
	}
	
}
