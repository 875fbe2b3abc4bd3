/*
 * Binds a list of CategoryNewItem rows into a list widget, each row showing a square image, a
 * title and a time, and opening a detail screen on tap. The constructor fixes the image side once
 * from the screen size. getView reuses inflated rows through a ViewHolder stored in the view tag.
 * refresh swaps the backing list and addData appends to it, and both end in notifyDataSetChanged
 * so the widget calls getView again for the visible rows.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.CategoryNewItem;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.List;

/**
 * 最新适配器
 */
public class CategoryNewAdapter extends BaseAdapter
{

	private Context mContext;
	/**
	 * Held by reference, not copied, so addData appends into the same list object the caller
	 * passed in.
	 */
	private List<CategoryNewItem> mCategoryItems;

	/** 图片宽度 */
	private float mImgWidth;

	public CategoryNewAdapter(Context context, List<CategoryNewItem> items)
	{
		mContext = context;
		mCategoryItems = items;

		DeviceUtil.Device device = DeviceUtil.getDevice(context);
		// Half of the screen width left after four 20dp margins. For example, a 1080px screen at
		// density 3 gives (1080 - 240) / 2 = 420px.
		mImgWidth = (device.getWidth() - 20.0f * device.getDensity() * 4) / 2;
	}

	@Override
	public int getCount()
	{
		return ListUtil.getCount(mCategoryItems);
	}

	@Override
	public Object getItem(int position)
	{
		return mCategoryItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder mViewHolder = null;
		if (null == convertView)
		{
			mViewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_category_new, null);

			mViewHolder.mIvCategoryImg = (ImageView) convertView
					.findViewById(R.id.category_new_id_img);
			mViewHolder.mTvTitle = (TextView) convertView
					.findViewById(R.id.category_new_id_title);
			mViewHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.category_new_id_time);
			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// The size is reapplied on every bind, recycled rows included, and the same value sets
		// width and height so the image is square; the cast requires the image's parent in the
		// layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams) mViewHolder.mIvCategoryImg
				.getLayoutParams();
		lpImage.width = (int) mImgWidth;
		lpImage.height = (int) mImgWidth;

		if (ListUtil.isNotEmpty(mCategoryItems))
		{
			final CategoryNewItem item = mCategoryItems.get(position);
			// A null item leaves the row's views and click listener as they were last bound.
			if (null != item)
			{
				OuerApplication.mImageLoader.displayImage(
						mCategoryItems.get(position).getImgUrl(),
						mViewHolder.mIvCategoryImg);
				mViewHolder.mTvTitle.setText(mCategoryItems.get(position)
						.getTitle());
				mViewHolder.mTvTime.setText(mCategoryItems.get(position)
						.getTime());

				// The listener is replaced on each bind so a recycled row opens the item it now
				// shows. "infomation" opens the information screen, "product" opens the product
				// screen with "buy", and any other spec, null included, opens the post screen.
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if ("infomation".equals(
								item.getContentSpec()))
						{
							OuerDispatcher.goInfomationActivity(mContext,
									item.getId());
						}
						else if ("product"
								.equals(item.getContentSpec()))
						{
							OuerDispatcher.goProductActivity(mContext,
									item.getId(),
									"buy");
						}
						else
						{
							OuerDispatcher.goPostActivity(mContext,
									item.getId());
						}
					}
				});
			}
		}

		return convertView;
	}

	public void refresh(List<CategoryNewItem> items)
	{
		mCategoryItems = items;
		notifyDataSetChanged();
	}

	public void addData(List<CategoryNewItem> items)
	{
		// Appends only when the current list has entries; otherwise the incoming list becomes the
		// backing list through refresh.
		if (ListUtil.isNotEmpty(mCategoryItems))
		{
			mCategoryItems.addAll(items);
			notifyDataSetChanged();
		}
		else
		{
			refresh(items);
		}
	}

	class ViewHolder
	{
		public ImageView mIvCategoryImg;
		public TextView mTvTitle;
		public TextView mTvTime;
	}
}
