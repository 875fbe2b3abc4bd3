/*
 * Binds a list of system messages to list rows, inflating a row layout only when no recycled view
 * is offered and caching its child views in a ViewHolder stored as the view's tag. The adapter
 * keeps the caller's list rather than a copy: refresh swaps in a new list, addData appends into
 * the current one, and both then call notifyDataSetChanged so the list redraws. Each row shows the
 * message text, wrapped in a formatted string resource and parsed as HTML, plus its insert time.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.base.Message;

import java.util.List;

/**
 * 描述：系统消息Adapter
 *
 */
public class SystemMsgAdapter extends BaseAdapter{
    private Context mContext;
    private List<Message> mSysMsgs;

    public SystemMsgAdapter(Context context, List<Message> items){
        mContext = context;
        mSysMsgs = items;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mSysMsgs);
    }

    @Override
    public Object getItem(int position) {
        return mSysMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        // Only a new view is inflated and given a holder; a recycled convertView already carries
        // the holder set as its tag below, so the cast in the else branch relies on every row
        // coming from this branch first.
        if(null == convertView){
            holder = new ViewHolder();
            
            // Inflating with a null parent means the row's root layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_system_msg, null);
            
            holder.mIvMsgImg = (ImageView)convertView.findViewById(R.id.system_msg_id_img);
            holder.mTvContent = (TextView)convertView.findViewById(R.id.system_msg_id_content);
            holder.mTvTime = (TextView)convertView.findViewById(R.id.system_msg_id_time);
            
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        if(ListUtil.isNotEmpty(mSysMsgs)){ 
            // The message content is substituted into the formatted string resource, and the
            // result is parsed with Html.fromHtml, so markup in the resource or in the content is
            // shown as styled text.
            holder.mTvContent.setText(Html.fromHtml(mContext.getString(R.string.message_system_content_front, mSysMsgs.get(position).getContent())));
            
            holder.mTvTime.setText(mSysMsgs.get(position).getInsertTime());
            
            // A tap is routed by SystemMsgFragment's item listener; a click listener here would consume it.
        }
        
        return convertView;
    }

    public void refresh(List<Message> items){
        this.mSysMsgs = items;
        notifyDataSetChanged();
    }
    
    public void addData(List<Message> items){
        if(null != this.mSysMsgs){
            // addAll appends into the same list object given to the constructor or to refresh, so
            // the caller's list grows as well.
            this.mSysMsgs.addAll(items);
            
            notifyDataSetChanged();
        } else{
            // With no list yet, the new list is adopted as it is, so later appends go into that
            // object.
            refresh(items);
        }
    }
    
    
    /**
     * Returns the live list the adapter reads from, so changes to it show up after the next
     * notifyDataSetChanged.
     */
    public List<Message> getData(){
        return mSysMsgs;
    }
    
    class ViewHolder{
        
        public ImageView mIvMsgImg;
        public TextView mTvContent;
        public TextView mTvTime;
        
        
    }
}
