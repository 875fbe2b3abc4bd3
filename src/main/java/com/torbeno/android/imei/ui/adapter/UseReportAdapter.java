/*
 * Shows posts as rows with an image, title and time, and opens the post when a row is tapped. The
 * constructor works out one image width from the screen once, and getView applies that width and a
 * 1.5 height ratio to every row's image before loading the post's picture through the
 * application's shared image loader. A missing URL, a failed load and a cancelled load all end
 * with the same default picture stretched to fit. As in the system message adapter, refresh
 * replaces the list and addData appends into it, each followed by notifyDataSetChanged.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.LessPost;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.List;

/**
 * 描述：使用报告Adapter
 *
 */
public class UseReportAdapter extends BaseAdapter {
    private Context mContext;
    private List<LessPost> mUseReports;
    /**
     * Read once in the constructor; getView never asks for the screen size again.
     */
    private DeviceUtil.Device mDevice;
    private float mImgWidth;
    
    public UseReportAdapter(Context context, List<LessPost> items){
        mContext = context;
        mUseReports = items;
        mDevice = DeviceUtil.getDevice(context);
        // Subtracts 48 dp (12 dp times four) in pixels from the screen width and halves the rest;
        // for a 1080-pixel screen at density 3.0, 1080 - 144 = 936, giving 468.
        mImgWidth = (mDevice.getWidth() - (int)(mDevice.getDensity() * 12 * 4))/2;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mUseReports);
    }

    @Override
    public Object getItem(int position) {
        return mUseReports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        if(null == convertView){
            holder = new ViewHolder();
            
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_use_report, null);
            holder.mIvUseReportImg = (ImageView)convertView.findViewById(R.id.use_report_id_img);
            holder.mTvTitle = (TextView)convertView.findViewById(R.id.use_report_id_title);
            holder.mTvTime = (TextView)convertView.findViewById(R.id.use_report_id_time);
            
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        // The cast requires the image's parent in layout_use_report to be a LinearLayout; the
        // params are edited in place on every bind, so a width of 468 gives a height of 702.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)holder.mIvUseReportImg.getLayoutParams();
        ll.width = (int)mImgWidth;
        ll.height = (int)(mImgWidth * 1.5);
        if(ListUtil.isNotEmpty(mUseReports)){
            final LessPost post = mUseReports.get(position);
            
            if(null != post){
                if(StringUtil.isNotBlank(post.getPostImgUrl())){
                    // The scale type is reset before each load because a recycled row may still
                    // hold FIT_XY from an earlier fallback to the default picture.
                    holder.mIvUseReportImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The listener acts only on cancellation and failure, putting the default
                    // picture into whatever view the loader reports, and only when that view is an
                    // ImageView.
                    OuerApplication.mImageLoader.displayImage(post.getPostImgUrl(), holder.mIvUseReportImg, OuerApplication.mDefaultOptions, new ImageLoadingListener(){

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if(view instanceof ImageView){
                                ImageView mIvImg = (ImageView)view;
                                
                                mIvImg.setScaleType(ImageView.ScaleType.FIT_XY);
                                mIvImg.setImageResource(R.drawable.common_default_pic);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if(view instanceof ImageView){
                                ImageView mIvImg = (ImageView)view;
                                
                                mIvImg.setScaleType(ImageView.ScaleType.FIT_XY);
                                mIvImg.setImageResource(R.drawable.common_default_pic);
                            }
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            
                        }});
                }else{
                    // Without a URL the default picture is shown at once, with the same FIT_XY
                    // scaling the listener uses.
                    holder.mIvUseReportImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.mIvUseReportImg.setImageResource(R.drawable.common_default_pic);
                }

                holder.mTvTitle.setText(post.getPostTitle());
                
                holder.mTvTime.setText(post.getTime());
                
                // A new listener is set on every bind, so the post it captures always matches the
                // row's current position rather than the row the recycled view showed before.
                convertView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        OuerDispatcher.goPostActivity(mContext, post.getPostId());
                    }
                });
            }
        }
        
        return convertView;
    }
    
    public void refresh(List<LessPost> items){
        mUseReports = items;
        notifyDataSetChanged();
    }
    
    public void addData(List<LessPost> items){
        if(null != this.mUseReports){
            this.mUseReports.addAll(items);
            
            notifyDataSetChanged();
        }else{
            refresh(items);
        }
    }
    
    class ViewHolder{
        public ImageView mIvUseReportImg;
        public TextView mTvTitle;
        public TextView mTvTime;
    }
}
