/*
 * Binds a list of FreeTrylistsData entries to rows of common_data_list_item, showing each entry's
 * image, title, spec, amount, requireGold and a countdown to its end time. The list is held by
 * reference and is either swapped by refresh or extended by addData, and both notify the view.
 * Rows are recycled through a ViewHolder kept as the view tag, so getView resets every view it
 * sets, clock visibility included. Tapping a row's image opens the detail screen with the entry's
 * id and the exitDo value given at construction.
 */
package com.torbeno.android.imei.ui.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.FreeTrylistsData;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.io.BufferedInputStream;
import java.util.ArrayList;

public class AdapterSaleItem extends BaseAdapter {
    private LayoutInflater inflater;

    private ArrayList<FreeTrylistsData> mItems;
    
    private BufferedInputStream  bis;
    
    private AssetManager assetManager;
    
    private int exitDo;
    private Context mContext;

    /**
     * The list is kept by reference, not copied, and getCount calls size on it, so it must be
     * non-null before the adapter is attached.
     */
    public AdapterSaleItem(Context context, ArrayList<FreeTrylistsData> data, int exitDo) {
        this.mContext = context;
        this.mItems = data;
        this.inflater = LayoutInflater.from(mContext);
        assetManager = mContext.getAssets();
        this.exitDo = exitDo;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after refresh or addData.
        return position;
    }
    
    public void refresh(ArrayList<FreeTrylistsData> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }
    
    /**
     * A null batch is ignored. If the current list is null or empty, the batch becomes the list
     * itself through refresh, so later appends go into the caller's list object; for example, with
     * an empty current list, addData(b) followed by addData(c) adds c's entries into b.
     */
    public void addData(ArrayList<FreeTrylistsData> items){
    	if(items != null){
    		if(this.mItems != null && ListUtil.isNotEmpty(this.mItems)){
    			this.mItems.addAll(items);
    			notifyDataSetChanged();
    		}else{
    			refresh(items);
    		}
    	}
    	
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflation happens only for a new row; reused rows keep their child views and take
            // them from the holder.
            convertView = inflater.inflate(R.layout.common_data_list_item, null);

            holder = new ViewHolder();
           
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.textView1);
            holder.guikeshuliang = (TextView) convertView.findViewById(R.id.guikeshuliang);
            holder.xianliang = (TextView) convertView.findViewById(R.id.xianliang);
            holder.tiaojian = (TextView) convertView.findViewById(R.id.tiaojian);
            holder.shenqititle = (TextView) convertView.findViewById(R.id.shenqititle);
            holder.remainTime = (CustomDigitalClock) convertView.findViewById(R.id.remainTime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OuerApplication.mImageLoader.displayImage(mItems.get(position).imgUrl,
                        holder.image, OuerApplication.mDefaultFreeOptions);
        // A new listener is set on every bind so a recycled image opens the entry now at this
        // position, not the one it showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OuerDispatcher.goFreeDetailUseActivity(mContext, mItems.get(position).id, exitDo);
            }
        });
        holder.title.setText(mItems.get(position).title);
        holder.guikeshuliang.setText(mItems.get(position).spec);
        holder.xianliang.setText(mItems.get(position).amount);
        holder.tiaojian.setText(mItems.get(position).requireGold);
        // endTime is a decimal string in seconds and is scaled to milliseconds before comparison;
        // for example "100" becomes 100000 ms, and the item shows as ended once the current time
        // reaches it. A non-numeric endTime makes parseLong throw.
        long lTime = System.currentTimeMillis();
        if(lTime >= Long.parseLong(mItems.get(position).endTime)*1000 ){
        	holder.remainTime.setVisibility(View.GONE);
        	holder.shenqititle.setText("已结束");
        }else{
        	// A recycled row may have shown an ended item.
        	holder.remainTime.setVisibility(View.VISIBLE);
        	// Clears the ended label that a recycled row may still hold.
        	holder.shenqititle.setText("");
        	holder.remainTime.setEndTime(Long.parseLong(mItems.get(position).endTime)*1000);
        	// Replaces any listener left on a recycled clock; both callbacks do nothing.
        	holder.remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
				
				@Override
				public void timeEnd() {
					
				}
				
				@Override
				public void remainFiveMinutes() {
					
				}
			});
        }
        return convertView;
    }

    /**
     * Caches the row's child views so getView looks each one up only once per inflated row.
     */
    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView guikeshuliang;
        public TextView xianliang;
        
        /*
		 * 条件
		 */
		public TextView tiaojian;
		public CustomDigitalClock remainTime;
		public TextView shenqititle;
    }
}
