/*
 * Feeds a list view with product rows, each showing a square image, a description, a maximum-days
 * line and an apply button. The list is held by reference and is either replaced by refresh or
 * extended by addData, and both call notifyDataSetChanged so the view asks getView again. getView
 * inflates a row only when no recycled view is given and keeps the row's child views in a
 * ViewHolder tag. It then binds the product at that position and attaches click handlers that open
 * the apply screen or the product screen through OuerDispatcher.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.FreeUserProduct;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.List;

public class FreeUseAdapter extends BaseAdapter
{
    /**
     * Used to inflate rows, read the screen size, format the day text and start screens from the
     * click handlers.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so addData appends into the same list object the caller
     * passed in.
     */
    private List<FreeUserProduct> mProductItems;

    public FreeUseAdapter(Context context, List<FreeUserProduct> items)
    {
        mContext = context;
        mProductItems = items;
    }

    @Override
    public int getCount()
    {
        return ListUtil.getCount(mProductItems);
    }

    @Override
    public Object getItem(int position)
    {
        return mProductItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever refresh or addData changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Inflate and measure only for a new row; a recycled view already carries its ViewHolder
        // in its tag from an earlier call.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_freeuse_item, null);
            holder.mIvProductImg = (ImageView) convertView.findViewById(R.id.free_use_id_img);
            holder.mTvProductTitle = (TextView) convertView.findViewById(R.id.free_use_id_title);
            holder.mTvMaxDay = (TextView) convertView.findViewById(R.id.free_use_id_time);
            holder.mBtnApply = (Button) convertView.findViewById(R.id.free_use_id_apply);

            DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
            // The image is made square at half of (screen width minus 40 dp): a 1080 px wide
            // screen at density 3 gives (1080 - 120) / 2 = 480 px each way. This is set only at
            // inflation because recycled rows keep the size.
            int width = (int) ((device.getWidth() - 40 * device.getDensity()) / 2);
            holder.mIvProductImg.getLayoutParams().width = width;
            holder.mIvProductImg.getLayoutParams().height = width;

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if (ListUtil.isNotEmpty(mProductItems))
        {
            final FreeUserProduct product = mProductItems.get(position);
            if (product != null)
            {
                OuerApplication.mImageLoader.displayImage(product.getProductImgUrl(),
                        holder.mIvProductImg,
                        OuerApplication.mDefaultOptions);
                holder.mTvProductTitle.setText(product.getProductDesc());
                holder.mTvMaxDay.setText(mContext.getString(R.string.freeuse_last_day, product.getMaxDay() + ""));

                // Listeners are set on every bind and replace those from the row's previous item;
                // each captures this position's final product, so a tap acts on the item shown
                // now.
                holder.mBtnApply.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        OuerDispatcher.goApplyProductActivity(mContext, product);
                    }
                });

                holder.mIvProductImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        OuerDispatcher.goProductActivity(mContext, product.getProductId(), "try");
                    }
                });

            }
        }
        return convertView;
    }

    public void refresh(List<FreeUserProduct> items)
    {
        // Swaps in a new list reference, and the view rebinds from it after the notify.
        mProductItems = items;
        notifyDataSetChanged();
    }

    public void addData(List<FreeUserProduct> items)
    {
        // Appends when a list is already held; with none held it falls back to refresh, which
        // adopts items as the list itself.
        if (mProductItems != null)
        {
            mProductItems.addAll(items);
            notifyDataSetChanged();
        } else
        {
            refresh(items);
        }
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder
    {
        public ImageView mIvProductImg;
        public TextView mTvProductTitle;
        public TextView mTvMaxDay;
        public Button mBtnApply;
    }
}
