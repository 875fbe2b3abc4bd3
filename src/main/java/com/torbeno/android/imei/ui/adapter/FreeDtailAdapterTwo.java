/*
 * Lays out a flat list of trial users in rows of five, each slot showing an avatar and a nickname.
 * getCount turns the list size into a row count, and getView maps a row position to its first user
 * index by multiplying by five, then fills the slots from consecutive users. A nickname is tinted
 * red when that user's status reads as 1. Every bind first resets all five nicknames to dark grey,
 * so a recycled row loses earlier highlights. refresh replaces the list, while addData appends
 * only large batches.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.FreeTryUserContent;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.widget.RoundImageView;

import java.util.ArrayList;

public class FreeDtailAdapterTwo extends BaseAdapter {
	private Context mContext;
	/**
	 * Flat user list; row r covers indices 5r to 5r+4.
	 */
	private ArrayList<FreeTryUserContent> data;
	public FreeDtailAdapterTwo(Context context, ArrayList<FreeTryUserContent> free) {
		mContext = context;
		data = free;
	}

	// One row shows five users
	@Override
	public int getCount() {
		// Rows are size/5, rounded down. For example, 12 users give 2 rows covering indices 0-9,
		// and indices 10-11 get no slot. A non-empty list with fewer than five users counts as a
		// single row.
		int count=0;
		if(ListUtil.isNotEmpty(data)){
			if(data.size()<5){
				 count=1;
			}else{
				count=(data.size()/5);
				Log.e("免费试用循环次数", ""+count);
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat user list by the given number, not by row, so getItem(1) is the second
		// user rather than the second row.
		return data==null?null:data.get(position);
	}
	/**
	 * Replaces the list reference, possibly with null, and redraws.
	 */
	public void refresh(ArrayList<FreeTryUserContent> list) {
		data = list;
		this.notifyDataSetChanged();
	}

	/**
	 * A null batch is ignored, and an empty current list is replaced by the batch. Otherwise the
	 * batch is appended only when it holds 20 or more users. A smaller batch is left out, though
	 * the list is still notified.
	 */
	public void addData(ArrayList<FreeTryUserContent> list) {
		if (list != null) {
			if (data != null && ListUtil.isNotEmpty(data)) {
				if(list.size()>=20){
					data.addAll(list);
				}
				
				this.notifyDataSetChanged();
			} else {
				refresh(list);
			}
		}
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// First user index for this row: row 0 starts at 0, and row 2 starts at 10.
		int p=position*5;
		// New rows inflate and cache their ten child views. Either path then resets all nicknames
		// to #333333, because the red tint below is only ever applied and never undone, and a
		// recycled row would otherwise keep it.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.free_data_list_item_two, null);
			vh.mIvImg = (RoundImageView) convertView
					.findViewById(R.id.roundImageView1);
			vh.mIvImg2 = (RoundImageView) convertView
					.findViewById(R.id.roundImageView2);
			vh.mIvImg3 = (RoundImageView) convertView
					.findViewById(R.id.roundImageView3);
			vh.mIvImg4 = (RoundImageView) convertView
					.findViewById(R.id.roundImageView4);
			vh.mIvImg5 = (RoundImageView) convertView
					.findViewById(R.id.roundImageView5);
			vh.mTvDesc = (TextView) convertView.findViewById(R.id.mTvDesc);
			vh.mTvDesc2 = (TextView) convertView.findViewById(R.id.mTvDesc2);
			vh.mTvDesc3 = (TextView) convertView.findViewById(R.id.mTvDesc3);
			vh.mTvDesc4 = (TextView) convertView.findViewById(R.id.mTvDesc4);
			vh.mTvDesc5 = (TextView) convertView.findViewById(R.id.mTvDesc5);
			vh.mTvDesc.setTextColor(Color.parseColor("#333333"));
			vh.mTvDesc2.setTextColor(Color.parseColor("#333333"));
			vh.mTvDesc3.setTextColor(Color.parseColor("#333333"));
			vh.mTvDesc4.setTextColor(Color.parseColor("#333333"));
			vh.mTvDesc5.setTextColor(Color.parseColor("#333333"));
			convertView.setTag(vh);
		}  else {
			vh = (ViewHolder) convertView.getTag();
			vh.mTvDesc.setTextColor(Color.parseColor("#333333"));
			vh.mTvDesc2.setTextColor(Color.parseColor("#333333"));
			vh.mTvDesc3.setTextColor(Color.parseColor("#333333"));
			vh.mTvDesc4.setTextColor(Color.parseColor("#333333"));
			vh.mTvDesc5.setTextColor(Color.parseColor("#333333"));
		}
		Log.e("免费试用用户",""+data.get(p).avatar);
		// With at least five users every row is full, because getCount rounds down and so p+4
		// stays below the size. For 12 users, row 1 has p=5 and reads indices 5 to 9.
		if(data.size()>=5){
			OuerApplication.mImageLoader.displayImage(
					data.get(p).avatar, vh.mIvImg,OuerApplication.mAvatarOptionstwo);
			OuerApplication.mImageLoader.displayImage(
					data.get(p+1).avatar, vh.mIvImg2,OuerApplication.mAvatarOptionstwo);
			 OuerApplication.mImageLoader.displayImage(
					data.get(p+2).avatar, vh.mIvImg3,OuerApplication.mAvatarOptionstwo);
			OuerApplication.mImageLoader.displayImage(
					data.get(p+3).avatar, vh.mIvImg4,OuerApplication.mAvatarOptionstwo);
			OuerApplication.mImageLoader.displayImage(
					data.get(p+4).avatar, vh.mIvImg5,OuerApplication.mAvatarOptionstwo);	
		
		Log.e("111111111111111",""+data.get(p).status);
		vh.mTvDesc.setText(data.get(p).nickname);
		// The status value is turned into text with the empty-string concatenation and compared
		// with 1; a match marks this nickname in #CC3432.
		if("1".equals(""+data.get(p).status)){
			Log.e("22",""+data.get(p).status);
			vh.mTvDesc.setTextColor(Color.parseColor("#CC3432"));
		}
		vh.mTvDesc2.setText(data.get(p+1).nickname);
		if("1".equals(""+data.get(p+1).status)){
			vh.mTvDesc2.setTextColor(Color.parseColor("#CC3432"));
		}
		vh.mTvDesc3.setText(data.get(p+2).nickname);
		if("1".equals(""+data.get(p+2).status)){
			vh.mTvDesc3.setTextColor(Color.parseColor("#CC3432"));
		}
		vh.mTvDesc4.setText(data.get(p+3).nickname);
		if("1".equals(""+data.get(p+3).status)){
			vh.mTvDesc4.setTextColor(Color.parseColor("#CC3432"));
		}
		vh.mTvDesc5.setText(data.get(p+4).nickname);
		if("1".equals(""+data.get(p+4).status)){
			vh.mTvDesc5.setTextColor(Color.parseColor("#CC3432"));
		}
		}else if(data.size()<5){
			switch (data.size()){
				case 1:
					// This case passes no display options, unlike the others, so the image
					// loader's own defaults apply.
					OuerApplication.mImageLoader.displayImage(data.get(p).avatar, vh.mIvImg);
					vh.mTvDesc.setText(data.get(p).nickname);
					if("1".equals(""+data.get(p).status)){
						vh.mTvDesc.setTextColor(Color.parseColor("#CC3432"));
					}
			 	 break;
				case 2:
					OuerApplication.mImageLoader.displayImage(data.get(p).avatar, vh.mIvImg,OuerApplication.mAvatarOptionstwo);
					OuerApplication.mImageLoader.displayImage(data.get(p+1).avatar, vh.mIvImg2,OuerApplication.mAvatarOptionstwo);
					vh.mTvDesc.setText(data.get(p).nickname);
					if("1".equals(""+data.get(p).status)){
						vh.mTvDesc.setTextColor(Color.parseColor("#CC3432"));
					}
					vh.mTvDesc2.setText(data.get(p+1).nickname);
					if("1".equals(""+data.get(p+1).status)){
						vh.mTvDesc2.setTextColor(Color.parseColor("#CC3432"));
					}
				 break;
				case 3:
					OuerApplication.mImageLoader.displayImage(data.get(p).avatar, vh.mIvImg,OuerApplication.mAvatarOptionstwo);
					OuerApplication.mImageLoader.displayImage(data.get(p+1).avatar, vh.mIvImg2,OuerApplication.mAvatarOptionstwo);
					OuerApplication.mImageLoader.displayImage(data.get(p+2).avatar, vh.mIvImg3,OuerApplication.mAvatarOptionstwo);
					vh.mTvDesc.setText(data.get(p).nickname);
					if("1".equals(""+data.get(p).status)){
						vh.mTvDesc.setTextColor(Color.parseColor("#CC3432"));
					}
					vh.mTvDesc2.setText(data.get(p+1).nickname);
					if("1".equals(""+data.get(p+1).status)){
						vh.mTvDesc2.setTextColor(Color.parseColor("#CC3432"));
					}
					vh.mTvDesc3.setText(data.get(p+2).nickname);
					if("1".equals(""+data.get(p+2).status)){
						vh.mTvDesc3.setTextColor(Color.parseColor("#CC3432"));
					}
				 break;
				case 4:
			 		OuerApplication.mImageLoader.displayImage(data.get(p).avatar, vh.mIvImg,OuerApplication.mAvatarOptionstwo);
			 		OuerApplication.mImageLoader.displayImage(data.get(p+1).avatar, vh.mIvImg2,OuerApplication.mAvatarOptionstwo);
			 		OuerApplication.mImageLoader.displayImage(data.get(p+2).avatar, vh.mIvImg3,OuerApplication.mAvatarOptionstwo);
			 		OuerApplication.mImageLoader.displayImage(data.get(p+3).avatar, vh.mIvImg4,OuerApplication.mAvatarOptionstwo);
			 		vh.mTvDesc.setText(data.get(p).nickname);
			 		if("1".equals(""+data.get(p).status)){
							vh.mTvDesc.setTextColor(Color.parseColor("#CC3432"));
			 		}
			 		vh.mTvDesc2.setText(data.get(p+1).nickname);
			 		if("1".equals(""+data.get(p+1).status)){
							vh.mTvDesc2.setTextColor(Color.parseColor("#CC3432"));
			 		}
			 		vh.mTvDesc3.setText(data.get(p+2).nickname);
			 		if("1".equals(""+data.get(p+2).status)){
							vh.mTvDesc3.setTextColor(Color.parseColor("#CC3432"));
			 		}
			 		vh.mTvDesc4.setText(data.get(p+3).nickname);
			 		if("1".equals(""+data.get(p+3).status)){
							vh.mTvDesc4.setTextColor(Color.parseColor("#CC3432"));
			 		}
				break;
			}
		
		}
		return convertView;
	}

	/**
	 * Caches one row's five avatar views and five nickname views, stored in the row's tag.
	 */
	class ViewHolder {
		public RoundImageView mIvImg;
		public RoundImageView mIvImg2;
		public RoundImageView mIvImg3;
		public RoundImageView mIvImg4;
		public RoundImageView mIvImg5;
		public TextView mTvDesc;
		public TextView mTvDesc2;
		public TextView mTvDesc3;
		public TextView mTvDesc4;
		public TextView mTvDesc5;
	}
}
