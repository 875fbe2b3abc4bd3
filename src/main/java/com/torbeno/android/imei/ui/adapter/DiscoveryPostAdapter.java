/*
 * Binds the post list of the discovery page, where each row carries a board icon and board name
 * from a BbsItem. Row clicks go through OuerDispatcher: the board container opens the board screen
 * with the board id and name, and the post description opens the post screen with the post id.
 * Data arrives through the constructor or refresh, and rows are recycled through a ViewHolder
 * stored in each view's tag.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.BbsItem;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.List;

/**
 *发现主页的帖子列表
 *
 */
public class DiscoveryPostAdapter extends BaseAdapter {
    private Context mContext;
    private List<BbsItem> mBbsItems;

    public DiscoveryPostAdapter(Context context, List<BbsItem> item) {
        mContext = context;
        mBbsItems = item;
    }

    @Override
    public int getCount() {
        // The count is taken from whichever list the constructor or refresh last installed.
        return ListUtil.getCount(mBbsItems);
    }

    @Override
    public Object getItem(int position) {
        return mBbsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change meaning after refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is offered for reuse, and the looked-up child views
        // are cached in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_discovery_post, null);
            holder.mIvBbsImg = (ImageView) convertView
                    .findViewById(R.id.discovery_post_id_bbs_icon);
            holder.mTvBbsName = (TextView) convertView
                    .findViewById(R.id.discovery_post_id_bbs_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ListUtil.isNotEmpty(mBbsItems)) {
            // The item is final so the click listeners below can capture it; each bind replaces
            // them, so a tap acts on the item currently shown.
            final BbsItem item = mBbsItems.get(position);

            OuerApplication.mImageLoader.displayImage(item.getBbsImgUrl(),
                    holder.mIvBbsImg, OuerApplication.mDefaultOptions);
            holder.mTvPostDesc.setText(item.getPostDesc());
            holder.mTvBbsName.setText(item.getBbsName());
            
            // Opens the board screen for this row's board, passing both its id and name.
            holder.mLlBbsContainer.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    OuerDispatcher.goBbsActivity(mContext, item.getBbsId(), item.getBbsName());
                    
                }
            });
            // Opens the post screen using only the post id.
            holder.mTvPostDesc.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    OuerDispatcher.goPostActivity(mContext, item.getPostId());
                    
                }
            });
        }

        return convertView;
    }

    public void refresh(List<BbsItem> item) {
        // The reference is replaced and the list view is asked to rebind every visible row.
        mBbsItems = item;
        notifyDataSetChanged();
    }

    /**
     * Holds the child views of one row between bindings so they are not looked up again.
     */
    class ViewHolder {
        public ImageView mIvBbsImg;
        public TextView mTvBbsName;
        public LinearLayout mLlBbsContainer;
        public TextView mTvPostDesc;
    }
}
