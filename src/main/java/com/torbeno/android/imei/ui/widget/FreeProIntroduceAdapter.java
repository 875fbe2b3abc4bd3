/*
 * Shows one row that lists a FreeTryDetailContent's imgInfos, each as an image with an optional
 * caption. getCount is 1 only when content is set, so getView runs only with non-null content.
 * Images are sized to the screen width minus 40dp of margin, and each image's height is set when
 * its bitmap loads so the aspect ratio holds. The image views are built only when the row is first
 * inflated.
 */
package com.torbeno.android.imei.ui.widget;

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
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.FreeTryDetailContent;
import com.torbeno.android.imei.data.bean.FreeTryDetailImgInfos;
import com.torbeno.android.imei.data.bean.base.InfoImgObj;
import com.torbeno.android.imei.system.global.OuerApplication;

public class FreeProIntroduceAdapter extends BaseAdapter {
	private LinearLayout mLlCommentEdit;
	private LinearLayout mLlCommentsNum;
	private TextView mTvCommentsNum;
	private LinearLayout mLlComments;
	private LinearLayout mLlImgs;
	private InfoImgObj mInfo;
	private String mInfoId;
	/**
	 * Available image width in pixels; set in getView before any image loads, and read by the load
	 * callbacks.
	 */
	private float mWidth;
	private String productId;
	private boolean mGoMain =  false;
	private LayoutInflater inflater;
	private Context mContext;
    private FreeTryDetailContent mfreeTryDetailResult;

    /**
     * The content may be null, in which case the list shows no rows.
     */
    public FreeProIntroduceAdapter(Context context, FreeTryDetailContent freeTryDetailResult) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mfreeTryDetailResult = freeTryDetailResult;
    }

    @Override
    public int getCount() {
        // A single row carries all the detail, so the count is 0 or 1.
        return mfreeTryDetailResult == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Replaces the content and notifies the view; a ListView that hands back the existing
     * convertView will not rebuild the image list.
     */
    public void refresh(FreeTryDetailContent freeTryDetailResult, String productId) {
        this.mfreeTryDetailResult = freeTryDetailResult;
        this.productId = productId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Image views are added only here, on first inflation, so a reused row keeps the images
        // built from the earlier content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.free_data_list_item_one, null);
          //图文详情 start
            /**
			 * id_imgs start { 图文详情 }
			 */
			mLlImgs = (LinearLayout) convertView.findViewById(R.id.infomation_detail_id_imgs);
			// 图片可用宽度：屏幕宽度减去两侧边距
			mWidth = DeviceUtil.getDevice(mContext).getWidth() - 40 * DeviceUtil.getDevice(mContext).getDensity();
			// One child view per entry, in list order.
			for (FreeTryDetailImgInfos img : mfreeTryDetailResult.imgInfos) {
			    mLlImgs.addView(newImageView(img));
			}
			// end}图文详情
        }
        return convertView;
    }
    
    private View newImageView(FreeTryDetailImgInfos img) {
		View view = inflater.inflate(R.layout.layout_detail_img_two, null);
		final ImageView mIvImg = (ImageView) view.findViewById(R.id.detail_img_id_img);
		TextView mTvDesc = (TextView) view.findViewById(R.id.detail_img_id_desc);
		// Only entries with a non-blank URL start a load; others hide the image.
		if(StringUtil.isNotBlank(img.imgUrl)){
			mIvImg.setVisibility(View.VISIBLE);
			OuerApplication.mImageLoader.displayImage(img.imgUrl, mIvImg, OuerApplication.mDefaultOptions,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(view instanceof  ImageView){
						ImageView mIvImg = (ImageView)view;
						if(loadedImage != null){
							// Height scales by the width ratio: on a 1080 px screen at density 1,
							// mWidth is 1040, so a 500×250 bitmap gives 250 × 1040 / 500 = 520 px,
							// truncated to int.
							mIvImg.getLayoutParams().height = (int) (loadedImage.getHeight()*mWidth / loadedImage.getWidth());
						}
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}else{
			mIvImg.setVisibility(View.GONE);
		}
		
		if(StringUtil.isNotBlank(img.imgDesc)){
			mTvDesc.setVisibility(View.VISIBLE);
			mTvDesc.setText(img.imgDesc);
		}else{
			mTvDesc.setVisibility(View.GONE);
		}
		// An entry with neither image nor caption hides its whole view.
		if (StringUtil.isBlank(img.imgUrl) && StringUtil.isBlank(img.imgDesc)) {
			view.setVisibility(View.GONE);
		}
		return view;
	}

}
