/*
 * Binds RecommendedProduct entries to grid cells that show a square image, a title, a formatted
 * price and a like count. Tapping a cell opens the product page through OuerDispatcher with the
 * argument "buy". The image size is derived from the screen width and density when a cell is
 * inflated, and refresh swaps in a new list and rebinds.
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
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.RecommendedProduct;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.List;

public class ProductRecomAdapter extends BaseAdapter{

	private Context mContext;
	private List<RecommendedProduct> mRecomProductItems;
	
	public ProductRecomAdapter(Context context,List<RecommendedProduct> products) {
		this.mContext = context;
		this.mRecomProductItems = products;
		
	}
	
	@Override
	public int getCount() {
		return ListUtil.getCount(mRecomProductItems);
	}

	@Override
	public Object getItem(int position) {
		return mRecomProductItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_product_recom, null);
			holder.mIvProductImg = (ImageView)convertView.findViewById(R.id.product_recom_id_img);
			holder.mTvPrice = (TextView)convertView.findViewById(R.id.product_recom_id_price);
			holder.mTvCollectNum = (TextView)convertView.findViewById(R.id.product_recom_id_collection_num);
			holder.mTvTitle = (TextView)convertView.findViewById(R.id.product_recom_id_title);
			
			// The size is computed once per inflated cell, not on every bind.
			DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
			// Two square cells fit per row after four 15dp gaps. For example, at width 1080 and
			// density 3: 1080 - 15*4*3 = 900, which is cast to int and then divided by 2 to give
			// 450.
			int width = (int) ((device.getWidth() - 15 * 4 * device.getDensity())) / 2;
			holder.mIvProductImg.getLayoutParams().height = width;
			holder.mIvProductImg.getLayoutParams().width = width;
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(ListUtil.isNotEmpty(mRecomProductItems)){
			final RecommendedProduct item = mRecomProductItems.get(position);
			
			OuerApplication.mImageLoader.displayImage(item.getProductImg(), holder.mIvProductImg, OuerApplication.mDefaultOptions);
			holder.mTvTitle.setText(item.getTitle());
			// The price is turned into a string and passed as the argument to the
			// limited_product_price format resource.
			holder.mTvPrice.setText(mContext.getString(R.string.limited_product_price, item.getPrice()+""));
			// Appending "" turns the like count into text, so setText receives a CharSequence.
			holder.mTvCollectNum.setText(item.getLikeNum()+"");
			
			// The listener is replaced on each bind, so a recycled cell opens the product it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OuerDispatcher.goProductActivity(mContext, item.getProductId(),"buy");
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Takes the given list as the data and asks the view to rebind.
	 */
	public void refresh(List<RecommendedProduct> products){
		mRecomProductItems = products;
		
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		public ImageView mIvProductImg;
		public TextView mTvPrice;
		public TextView mTvCollectNum;
		public TextView mTvTitle;
	}
}
