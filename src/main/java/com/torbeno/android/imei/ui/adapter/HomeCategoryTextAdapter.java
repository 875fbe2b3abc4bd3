/*
 * Fills a grid with category names, each a TextView that opens a screen when tapped.
 * HomeCategoryAdapter creates one of these per row, sets it on that row's grid and refreshes it on
 * each bind with that row's categories. getView reuses the view passed in when there is one, sets
 * the name and attaches a click handler chosen by the category id.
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
import com.torbeno.android.imei.data.bean.base.Category;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.List;

public class HomeCategoryTextAdapter extends BaseAdapter
{
    private Context mContext;
    private List<Category> mCategoryItems;

    public HomeCategoryTextAdapter(Context context, List<Category> items)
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
        // A new cell is inflated only when nothing is given to recycle; otherwise its holder comes
        // back from the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_category_text, null);
            holder.mTvCategoryTitle = (TextView) convertView.findViewById(R.id.category_text_id_name);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ListUtil.isNotEmpty(mCategoryItems))
        {
            final Category  item = mCategoryItems.get(position);
            if (item != null)
            {
                holder.mTvCategoryTitle.setText(item.getCategoryName());
                // The listener is replaced on each bind and captures this position's item, so a
                // recycled cell never opens its former category.
                holder.mTvCategoryTitle.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // An id equal to "try" opens the free-use screen instead of a category
                        // screen. Every other id, null included, goes to the category screen with
                        // the item's id and name.
                        if ("try".equals(item.getId()))
                        {
                            OuerDispatcher.goFreeUseActivity(mContext);
                        } else
                        {
                            OuerDispatcher.goCategoryActivity(mContext, item.getId(), item.getCategoryName());
                        }
                    }
                });
            }
        }
        return convertView;
    }

    public void refresh(List<Category> items)
    {
        // Called from HomeCategoryAdapter's getView for each row bind, so the grid redraws with
        // whichever category list that row now shows.
        mCategoryItems = items;
        notifyDataSetChanged();
    }

    class ViewHolder
    {
        public TextView mTvCategoryTitle;
    }
}
