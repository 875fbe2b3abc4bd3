/*
 * Shows a list of big categories, each row a title above a grid of category names. Each inflated
 * row owns one HomeCategoryTextAdapter that is set on its MyGridView. On every bind this adapter
 * passes the bound BigCategory's category list to that inner adapter through refresh, so a
 * recycled row's grid redraws with the new names. refresh on this adapter replaces the outer list
 * and notifies the view.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.BigCategory;
import com.torbeno.android.imei.ui.widget.MyGridView;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter
{
    private Context mContext;
    private List<BigCategory> mCategoryItems;

    public HomeCategoryAdapter(Context context, List<BigCategory> items)
    {
        mContext = context;
        mCategoryItems = items;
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
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_category_item, null);
            holder.mTvCategoryTitle = (TextView) convertView.findViewById(R.id.category_item_id_title);
            holder.mMgvCategories = (MyGridView) convertView.findViewById(R.id.category_item_id_gridview);
            // Created with a null list once per inflated row and filled later in each bind, so the
            // grid and its adapter stay paired for the life of the row view.
            holder.mHomeCategoryTextAdapter = new HomeCategoryTextAdapter(mContext, null);
            holder.mMgvCategories.setAdapter(holder.mHomeCategoryTextAdapter);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped when the list is empty, leaving a recycled row's old title and grid
        // as they were.
        if (ListUtil.isNotEmpty(mCategoryItems))
        {
            BigCategory bgCategory = mCategoryItems.get(position);
            if (bgCategory != null)
            {
                holder.mTvCategoryTitle.setText(bgCategory.getBigCategory());
                // Replaces the grid's data for this row; without this a recycled row would keep
                // the previous category's names.
                holder.mHomeCategoryTextAdapter.refresh(bgCategory.getCategories());
            }
        }

        return convertView;
    }

    public void refresh(List<BigCategory> items)
    {
        mCategoryItems = items;
        notifyDataSetChanged();
    }

    class ViewHolder
    {
        public TextView mTvCategoryTitle;
        public MyGridView mMgvCategories;
        public HomeCategoryTextAdapter mHomeCategoryTextAdapter;
    }
}
