/*
 * Binds ProductCategoryItem entries to rows that show an icon and a name. Tapping a row opens that
 * category through OuerDispatcher, passing the category's id and name. Icons are loaded by the
 * shared OuerApplication image loader with its default options, and refresh swaps in a new list
 * and rebinds.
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
import com.torbeno.android.imei.data.bean.base.ProductCategoryItem;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.List;

public class ProductCategoryAdapter extends BaseAdapter{

	private Context mContext;
	private List<ProductCategoryItem> mProCateItems;
	
	public ProductCategoryAdapter(Context context,List<ProductCategoryItem> items) {
		this.mContext = context;
		this.mProCateItems = items;
	}
	
	@Override
	public int getCount() {
		return ListUtil.getCount(mProCateItems);
	}

	@Override
	public Object getItem(int position) {
		return mProCateItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not category ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. The tag keeps the row's child
		// views so they can be reused without another lookup.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_procate_item, null);
			holder.mIvCateIcon = (ImageView) convertView.findViewById(R.id.product_category_id_icon);
			holder.mTvCateName = (TextView) convertView.findViewById(R.id.product_category_id_name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(ListUtil.isNotEmpty(mProCateItems)){
			final ProductCategoryItem item = mProCateItems.get(position);
			
			// The icon is requested on every bind, so a recycled row loads the icon for the item
			// it now shows.
			OuerApplication.mImageLoader.displayImage(item.getProductCategoryImg(), holder.mIvCateIcon, OuerApplication.mDefaultOptions);
			holder.mTvCateName.setText(item.getProductCategoryName());
			
			// The listener is replaced on each bind, so the row opens the category it currently
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OuerDispatcher.goProductCategoryActivity(mContext,item.getProductCategoryId() ,item.getProductCategoryName());
				}
			});
		}
		return convertView;
	}
	
	public void refresh(List<ProductCategoryItem> items){
		mProCateItems = items;
		
		notifyDataSetChanged();
	}
	/**
	 * Holds the child views of one row.
	 */
	class ViewHolder{
		public ImageView mIvCateIcon;
		public TextView mTvCateName;
	}
}
