/*
 * Backs a list of images on the detail page, each row binding an image URL and its description.
 * The image is loaded through the application's shared image loader with its default options. The
 * list comes from the constructor and can be replaced with refresh, which triggers a redraw. Rows
 * are recycled through a ViewHolder kept in the view's tag.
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
import com.torbeno.android.imei.data.bean.base.InfoImg;
import com.torbeno.android.imei.system.global.OuerApplication;

import java.util.List;

public class DetailImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<InfoImg> mInfoImgs;

    public DetailImgAdapter(Context context, List<InfoImg> info) {
        mContext = context;
        mInfoImgs = info;
    }

    @Override
    public int getCount() {
        // The count follows whichever list the constructor or refresh last set.
        return ListUtil.getCount(mInfoImgs);
    }

    @Override
    public Object getItem(int position) {
        return mInfoImgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable once refresh swaps in a different list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is given, and its image and description
        // views are cached in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_detail_img,null);
            holder.mIvImg = (ImageView) convertView
                    .findViewById(R.id.detail_img_id_img);
            holder.mTvDesc = (TextView) convertView
                    .findViewById(R.id.detail_img_id_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ListUtil.isNotEmpty(mInfoImgs)) {
            // The image and description are rebound on every call, because a recycled row may
            // still show an earlier item.
            OuerApplication.mImageLoader.displayImage(mInfoImgs.get(position).getImgUrl(),
                    holder.mIvImg, OuerApplication.mDefaultOptions);
            holder.mTvDesc.setText(mInfoImgs.get(position).getImgDesc());
            holder.mIvImg.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
        }

        return convertView;
    }

    public void refresh(List<InfoImg> info) {
        // The caller's list is stored by reference, and notifyDataSetChanged makes the list view
        // ask for the count and rows again.
        mInfoImgs = info;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView mIvImg;
        public TextView mTvDesc;
    }
}
