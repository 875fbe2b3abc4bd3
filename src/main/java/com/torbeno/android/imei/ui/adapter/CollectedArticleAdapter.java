/*
 * Shows collected articles as rows with an optional selection marker, so the user can pick
 * articles and have them removed from the list. A management flag, toggled by manageArticles,
 * decides whether each bound row shows the marker. The chosen state is kept on each ArticleItem
 * rather than in the views, so getSelectedItems can gather it and refreshAfterDelete can then drop
 * those items. getView reuses rows through a ViewHolder kept in the view tag, and every data or
 * mode change ends in notifyDataSetChanged so the visible rows are bound again.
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
import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.imei.data.bean.base.ArticleItem;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.ArrayList;
import java.util.List;

public class CollectedArticleAdapter extends BaseAdapter
{

	private Context mContext;

	/**
	 * Held by reference, so addData and refreshAfterDelete change the caller's list in place.
	 */
	private List<ArticleItem> mArticleItems;

	/**
	 * False until manageArticles is first called; getView reads it on each bind.
	 */
	private boolean mIsManageFlag = false;

	public CollectedArticleAdapter(Context context, List<ArticleItem> items)
	{
		mContext = context;
		mArticleItems = items;
	}

	@Override
	public int getCount()
	{
		return ListUtil.getCount(mArticleItems);
	}

	@Override
	public Object getItem(int position)
	{
		return mArticleItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		LogUtil.d("position:" + position);

		ViewHolder mViewHolder = null;

		if (null == convertView)
		{
			mViewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_article_item, null);

			mViewHolder.mIvSelectImg = (ImageView) convertView
					.findViewById(R.id.article_id_select);
			mViewHolder.mIvArticleImg = (ImageView) convertView
					.findViewById(R.id.article_id_img);
			mViewHolder.mTvArticleTitle = (TextView) convertView
					.findViewById(R.id.article_id_title);
			mViewHolder.mTvArticleTime = (TextView) convertView
					.findViewById(R.id.article_id_time);

			DeviceUtil.Device device = DeviceUtil.getDevice(mContext);

			// Computed only when a row is inflated, because a recycled row keeps its layout
			// params. The value is half the width left after 32dp, minus 12dp; on a 1080px screen
			// at density 3 that is (1080 - 96) / 2 - 36 = 456px.
			int width = (int) ((device.getWidth() - 32.0f * device.getDensity()) / 2.0f - 12.0f * device
					.getDensity());

			mViewHolder.mIvArticleImg.getLayoutParams().width = width;
			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (ListUtil.isNotEmpty(mArticleItems))
		{
			final ArticleItem item = mArticleItems.get(position);

			if (null != item)
			{
				// The marker is hidden or shown on every bind because a recycled row may come from
				// the other mode.
				if (!mIsManageFlag)
				{
					mViewHolder.mIvSelectImg.setVisibility(View.GONE);
				}
				else
				{
					mViewHolder.mIvSelectImg.setVisibility(View.VISIBLE);

					if (item.isSelect())
					{
						mViewHolder.mIvSelectImg
								.setImageResource(R.drawable.common_selected);
					}
					else
					{
						mViewHolder.mIvSelectImg
								.setImageResource(R.drawable.common_unselected);
					}

					final ImageView selectImg = mViewHolder.mIvSelectImg;
					// The click swaps the drawable directly and then flips the item's flag, so the
					// marker updates without rebinding the list and the new state is what
					// getSelectedItems reads.
					selectImg.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							if (item.isSelect())
							{
								selectImg
										.setImageResource(R.drawable.common_unselected);
							}
							else
							{
								selectImg
										.setImageResource(R.drawable.common_selected);
							}

							item.setSelect(!item.isSelect());
						}
					});
				}

				OuerApplication.mImageLoader.displayImage(
						item.getImgUrl(),
						mViewHolder.mIvArticleImg,
						OuerApplication.mDefaultOptions);

				mViewHolder.mTvArticleTitle.setText(item.getTitle());
				mViewHolder.mTvArticleTime.setText(item.getTime());

				// Taps on rows whose content spec is not "infomation" do nothing.
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if ("infomation".equals(
								item.getContentSpec()))
						{
							OuerDispatcher
									.goInfomationActivity(mContext,
											item.getId());
						}
					}
				});
			}
		}

		return convertView;
	}

	public void refresh(List<ArticleItem> items)
	{
		mArticleItems = items;
		notifyDataSetChanged();
	}

	public void refreshAfterDelete(List<ArticleItem> items)
	{
		// List.removeAll matches with equals; passing the instances returned by getSelectedItems
		// removes exactly the chosen rows.
		mArticleItems.removeAll(items);
		notifyDataSetChanged();
	}

	public void addData(List<ArticleItem> items)
	{
		// Only a null list is replaced; an empty list is appended to.
		if (null != mArticleItems)
		{
			mArticleItems.addAll(items);
			notifyDataSetChanged();
		}
		else
		{
			refresh(items);
		}
	}

	public void manageArticles()
	{
		// Each call flips the mode, so two calls return to the plain list; rebinding shows or
		// hides every visible marker.
		this.mIsManageFlag = !mIsManageFlag;
		notifyDataSetChanged();
	}

	public boolean isManagedState()
	{
		return mIsManageFlag;
	}

	/**
	 * Returns a new list in display order, empty when nothing is selected or the backing list is
	 * empty.
	 */
	public List<ArticleItem> getSelectedItems()
	{
		List<ArticleItem> selectedItems = new ArrayList<ArticleItem>();

		if (ListUtil.isNotEmpty(mArticleItems))
		{
			for (ArticleItem item : mArticleItems)
			{
				if (item.isSelect())
				{
					selectedItems.add(item);
				}
			}

			return selectedItems;
		}
		else
		{
			return selectedItems;
		}
	}

	class ViewHolder
	{
		public ImageView mIvSelectImg;
		public ImageView mIvArticleImg;
		public TextView mTvArticleTitle;
		public TextView mTvArticleTime;
	}
}
