/*
 * Binds a list of HotPost entries to list rows that each show an image, a title, a time and a
 * comment count, and opens the post through OuerDispatcher when a row is tapped. The constructor
 * computes one target image width from the screen size. That width is used twice: it sizes the
 * image view when a row is inflated, and it scales each downloaded bitmap. refresh swaps in a new
 * list and addData appends to it; both notify the view, so getView rebinds from the current list.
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
import com.torbeno.android.imei.data.bean.base.HotPost;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.utils.BitmapUtils;

import java.util.List;

public class MyJoinPostAdapter extends BaseAdapter{

	private Context mContext;
	private List<HotPost> mMyJionPosts;
	/**
	 * Target image width in pixels: half of the screen width that is left after a 20dp margin on
	 * each side.
	 */
	private float mImgWidth;
	
	public MyJoinPostAdapter(Context context,List<HotPost> posts) {
		this.mContext = context;
		this.mMyJionPosts = posts;
		
		DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
		// For example, at width 1080 and density 3: (1080 - 20*3*2) / 2 = (1080 - 120) / 2 = 480.
		mImgWidth = (device.getWidth() - ( 20 * device.getDensity()) * 2) / 2;
		
	}
	
	@Override
	public int getCount() {
		return ListUtil.getCount(mMyJionPosts);
	}

	@Override
	public Object getItem(int position) {
		return mMyJionPosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not stay with its item once refresh or addData changes
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view to reuse. Otherwise the holder
		// stored in the view's tag returns the child views without calling findViewById again.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_myjoin_post, null);
			holder.mIvPostImg = (ImageView)convertView.findViewById(R.id.myjoin_post_id_img);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.myjoin_post_id_title);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.myjoin_post_id_time);
			holder.mTvCommentNum = (TextView) convertView.findViewById(R.id.myjoin_post_id_comment_num);
			
			// This is set once per inflated row, because mImgWidth does not change for the life of
			// the adapter.
			holder.mIvPostImg.getLayoutParams().width = (int) mImgWidth;
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(ListUtil.isNotEmpty(mMyJionPosts)){
			final HotPost post = mMyJionPosts.get(position);
			if(post != null){
				OuerApplication.mImageLoader.displayImage(post.getPostImgUrl(), holder.mIvPostImg, OuerApplication.mDefaultOptions, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(view instanceof ImageView){
							ImageView mIvImg = (ImageView)view;
							
							if(loadedImage != null){
								// The same factor, mImgWidth / bitmap width, is used for both
								// axes, so the bitmap keeps its aspect ratio and ends up mImgWidth
								// wide. For example, a 240-pixel-wide image with mImgWidth 480 is
								// scaled by 2.
								Bitmap bitmap = BitmapUtils.scaleBitmap(loadedImage, mImgWidth / loadedImage.getWidth(), mImgWidth / loadedImage.getWidth());
								mIvImg.setImageBitmap(bitmap);
							}
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
				holder.mTvTitle.setText(post.getTitle());
				holder.mTvTime.setText(post.getPostTime());
				holder.mTvCommentNum.setText(post.getPostCommentNum());
				
				// A new listener is attached on every bind, so a recycled row opens the post it
				// now shows rather than the post it was built for.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OuerDispatcher.goPostActivity(mContext, post.getPostId());
					}
				});
			}
		}
		
		return convertView;
	}
	
	public void refresh(List<HotPost> posts){
		mMyJionPosts = posts;
		
		notifyDataSetChanged();
	}
	
	public void addData(List<HotPost> posts){
		// When the current list is empty, the incoming list replaces it through refresh instead of
		// being appended.
		if(ListUtil.isNotEmpty(mMyJionPosts)){
			mMyJionPosts.addAll(posts);
			
			notifyDataSetChanged();
		}else{
			refresh(posts);
		}
	}
	
	/**
	 * Holds one row's child views and is stored in the row's tag for reuse.
	 */
	class ViewHolder{
		public ImageView mIvPostImg;
		public TextView mTvTitle;
		public TextView mTvTime;
		public TextView mTvCommentNum;
	}
}
