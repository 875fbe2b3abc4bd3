/*
 * Binds buyer recommendation items to rows of layout_buyer_recom, each with a product image, a
 * support count and a description. getView reuses rows through the ViewHolder kept in the row's
 * tag. It loads the image through the application's shared image loader with its default options.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.BuyerRecomItem;
import com.torbeno.android.imei.system.global.OuerApplication;

import java.util.List;

/**
 * Class Describe - 首页-买手推荐-适配器
 */
public class BuyerRecomAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Held by reference and never replaced, so the rows show whatever the caller's list holds at
	 * the next redraw.
	 */
	private List<BuyerRecomItem> mBuyerRecomItems;
	
	public BuyerRecomAdapter(Context context, List<BuyerRecomItem> buyerRecomItems) {
		mContext = context;
		mBuyerRecomItems = buyerRecomItems;
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mBuyerRecomItems);
	}

	@Override
	public Object getItem(int position) {
		return mBuyerRecomItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and cached only for a fresh row; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_buyer_recom, null);
			viewHolder.mIvProductImg = (ImageView)convertView.findViewById(R.id.buyer_recom_id_productimg);
			viewHolder.mTvSupportNum = (TextView)convertView.findViewById(R.id.buyer_recom_id_support_num);
			viewHolder.mTvProductDesc = (TextView)convertView.findViewById(R.id.buyer_recom_id_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Position is read from the list three times per bind, so getView relies on getCount
		// keeping positions within the list.
		if (ListUtil.isNotEmpty(mBuyerRecomItems)) {
			OuerApplication.mImageLoader.displayImage(mBuyerRecomItems.get(position).getImgUrl(), viewHolder.mIvProductImg, OuerApplication.mDefaultOptions);
			// The support count is formatted into the buyer_recom_support string resource, so the
			// wording around the number comes from resources.
			viewHolder.mTvSupportNum.setText(mContext.getString(R.string.buyer_recom_support, mBuyerRecomItems.get(position).getSupportNum()));
			viewHolder.mTvProductDesc.setText(mBuyerRecomItems.get(position).getDesc());
			viewHolder.mIvProductImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		}
		
		return convertView;
	}
	
	class ViewHolder {

		public ImageView mIvProductImg;
		public TextView mTvSupportNum;
		public TextView mTvProductDesc;
		
	}
	
}
