/*
 * Binds a list of trial report entries to list rows, one entry per row, each showing an avatar,
 * nickname, date, title and up to three thumbnail images. refresh swaps in a new list and addData
 * appends to it; both notify the list so getCount and getView see the change. getView reuses
 * inflated rows through a ViewHolder kept in the view's tag, and it rebinds every field and click
 * handler on each call, so a recycled row never keeps another entry's state. Taps on the comment
 * view, the image strip or the row body go through OuerDispatcher with the entry's tid.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.FreeTryReportsContent;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.widget.RoundImageView;

import java.util.ArrayList;

public class FreeDtailAdapterThree extends BaseAdapter {
	private Context mContext;
	/**
	 * Entry list in display order. It may be null, which getCount reports as zero rows. addData
	 * appends into this same list object, so the list the caller passed in grows too.
	 */
	private ArrayList<FreeTryReportsContent> data;
	
	public FreeDtailAdapterThree(Context context,ArrayList<FreeTryReportsContent> free) {
		mContext = context;
		data = free;
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}
	
	@Override
	public Object getItem(int postion) {
		return data == null ? null : data.get(postion);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the list reference outright, even with null, and redraws.
	 */
	public void refresh(ArrayList<FreeTryReportsContent> list){
		data = list;
		this.notifyDataSetChanged();
	}
	/**
	 * A null batch is ignored. When the current list is null or empty, the batch itself becomes
	 * the list through refresh; otherwise its items are appended after the existing ones.
	 */
	public void addData(ArrayList<FreeTryReportsContent> list){
		if(list != null){
			if(data != null && ListUtil.isNotEmpty(data)){
				data.addAll(list);
				this.notifyDataSetChanged();
			}else{
				refresh(list);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated and its child views are looked up once; a recycled row takes the
		// cached holder from its tag.
		if(convertView == null){
			vh  = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_use_report_two, null);
			vh.freeOntrial_user = (RoundImageView)convertView.findViewById(R.id.freeOntrial_user);
			vh.nickname = (TextView)convertView.findViewById(R.id.textView1);
			vh.publish_date = (TextView)convertView.findViewById(R.id.textView2);
			vh.title = (TextView)convertView.findViewById(R.id.textView3);
			vh.comment = (TextView)convertView.findViewById(R.id.textView4);
			vh.imageView1 = (ImageView)convertView.findViewById(R.id.imageView1);
			vh.imageView2 = (ImageView)convertView.findViewById(R.id.imageView2);
			vh.imageView3 = (ImageView)convertView.findViewById(R.id.imageView3);
			vh.image_linear = (LinearLayout)convertView.findViewById(R.id.image_linear);
			vh.shiyongbaogao = (RelativeLayout)convertView.findViewById(R.id.shiyongbaogao);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag(); 
		}
		Log.e("试用报告头像",""+data.get(position).avatar);
		OuerApplication.mImageLoader.displayImage(data.get(position).avatar, vh.freeOntrial_user,OuerApplication.mAvatarOptionstwo);
		// The strip is made visible first because a recycled row may still have it GONE from an
		// entry that had no images.
		vh.image_linear.setVisibility(View.VISIBLE);
			// More than three images still shows only the first three. With one or two images the
			// unused slots go INVISIBLE and keep their space. With none, the whole strip goes GONE
			// and collapses.
			if(data.get(position).images.size() >= 3){
				vh.imageView1.setVisibility(View.VISIBLE);
				vh.imageView2.setVisibility(View.VISIBLE);
				vh.imageView3.setVisibility(View.VISIBLE);
				OuerApplication.mImageLoader.displayImage(data.get(position).images.get(0).imgUrl, vh.imageView1,OuerApplication.mDefaultFreeOptions);
				OuerApplication.mImageLoader.displayImage(data.get(position).images.get(1).imgUrl, vh.imageView2,OuerApplication.mDefaultFreeOptions);
				OuerApplication.mImageLoader.displayImage(data.get(position).images.get(2).imgUrl, vh.imageView3,OuerApplication.mDefaultFreeOptions);
			}else if(data.get(position).images.size() == 2){
				OuerApplication.mImageLoader.displayImage(data.get(position).images.get(0).imgUrl, vh.imageView1,OuerApplication.mDefaultFreeOptions);
				OuerApplication.mImageLoader.displayImage(data.get(position).images.get(1).imgUrl, vh.imageView2,OuerApplication.mDefaultFreeOptions);
				vh.imageView1.setVisibility(View.VISIBLE);
				vh.imageView2.setVisibility(View.VISIBLE);
				vh.imageView3.setVisibility(View.INVISIBLE);
			}else if(data.get(position).images.size() == 1){
				OuerApplication.mImageLoader.displayImage(data.get(position).images.get(0).imgUrl, vh.imageView1,OuerApplication.mDefaultFreeOptions);
				vh.imageView1.setVisibility(View.VISIBLE);
				vh.imageView2.setVisibility(View.INVISIBLE);
				vh.imageView3.setVisibility(View.INVISIBLE);
			}else {
				vh.imageView1.setVisibility(View.INVISIBLE);
				vh.imageView2.setVisibility(View.INVISIBLE);
				vh.imageView3.setVisibility(View.INVISIBLE);
				vh.image_linear.setVisibility(View.GONE);
			}
			
		vh.nickname.setText(data.get(position).nickname);
		vh.publish_date.setText(data.get(position).publishDate);
		vh.title.setText(data.get(position).title);
		// Listeners are set on every bind, replacing the ones a recycled row had. Each captures
		// this call's position, so a tap reads the entry at that index when the tap happens.
		vh.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 // comment opens the comment screen for this tid. The image strip and the row
				 // body open the post itself.
				 OuerDispatcher.goCommentActivity(mContext, data.get(position).tid, "post", false);
				
			}
		});
		vh.image_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 OuerDispatcher.goPostActivity(mContext, data.get(position).tid);
			}
		});
		vh.shiyongbaogao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 OuerDispatcher.goPostActivity(mContext, data.get(position).tid);
			}
		});
		return convertView;
	}
	class ViewHolder{
		public RoundImageView freeOntrial_user;
		public TextView nickname;
		public TextView publish_date;
		public TextView title;
		public TextView comment;
		public ImageView imageView1;
		public ImageView imageView2;
		public ImageView imageView3;
		public LinearLayout image_linear;
		public RelativeLayout shiyongbaogao;
	}
}
