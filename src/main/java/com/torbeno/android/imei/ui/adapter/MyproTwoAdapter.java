/*
 * Binds MyTrysDoingContent items to rows that show a product image, title, quantity, a report
 * button and the time left to submit a report. The caller's list is kept by reference: refresh
 * replaces it, addData extends it, and each change calls notifyDataSetChanged so getView runs
 * again. getView computes the countdown from the clock at bind time, so the shown time only
 * changes when a row is bound again.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.imei.data.bean.MyTrysDoingContent;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MyproTwoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MyTrysDoingContent> list;

    public MyproTwoAdapter(Context context, ArrayList<MyTrysDoingContent> list) {
        super();
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh(ArrayList<MyTrysDoingContent> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. A null or empty current list is replaced by the argument itself;
     * otherwise the new items are appended after the existing ones.
     */
    public void addData(ArrayList<MyTrysDoingContent> list) {
        if (list != null) {
            if (this.list == null || !ListUtil.isNotEmpty(this.list)) {
                refresh(list);
            } else {
                this.list.addAll(list);
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.myprobationuitwo_item, null);
            holder.image = (ImageView) view.findViewById(R.id.imageView1);//产品图
            holder.title = (TextView) view.findViewById(R.id.textView1);    //产品标题
            holder.amount = (TextView) view.findViewById(R.id.textView3);    //试用申请数量
            holder.report = (TextView) view.findViewById(R.id.textView4);    //提交报告
            holder.endtime = (TextView) view.findViewById(R.id.enttime);        //结束时间
            holder.shengqinOK = (RelativeLayout) view.findViewById(R.id.shengqinOK);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        OuerApplication.mImageLoader.displayImage(list.get(position).imageUrl,
                holder.image, OuerApplication.mDefaultOptions);
        holder.title.setText(list.get(position).title);
        holder.amount.setText(list.get(position).amount + "份");

        //根据报告状态设置按钮文字
        if ("0".equals(list.get(position).reportStatus)) {
            // Status "0" and "1" both give the submit-report label. Any other status leaves the
            // label the recycled row already had, unless the deadline branch below overrides it.
            holder.report.setText("提交报告");
        } else if ("1".equals(list.get(position).reportStatus)) {
            holder.report.setText("提交报告");
        }

        //提交试用报告倒计时
        long currentTime = System.currentTimeMillis();
        // endReportTime holds seconds and is scaled to milliseconds. It must be a numeric string,
        // or Long.parseLong throws NumberFormatException.
        long endTime = Long.parseLong(list.get(position).endReportTime) * 1000;
        // Remaining days are rounded up: 30 hours left is 1.25 days and gives 2, 5 hours left
        // gives 1, and a passed deadline gives zero or less.
        int time = (int) Math.ceil((endTime - currentTime) / (24 * 60 * 60 * 1000.0));
        Log.e("currentTime", currentTime + "");
        Log.e("endTime", endTime + "");
        Log.e("time", time + "");
        // More than one day left is shown as whole days, e.g. "2天".
        if (time > 1) {
            holder.endtime.setText(time + "天");
        } else if (currentTime < endTime) {
            // The time left is formatted as a duration: 24-hour fields in UTC, so no zone offset is added.
            SimpleDateFormat sdf = new SimpleDateFormat("H小时:mm分");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The gap is formatted as a time of day counted from the epoch, e.g. 5 hours 30
            // minutes left gives "5小时:30分". The H field shows at most 23.
            String date = sdf.format(new Date(endTime - currentTime));
            holder.endtime.setText(date);
        }
        //已过截止时间
        else {
            // The deadline has passed, so the button text switches to the late-report label and no
            // time is left.
            holder.report.setText("补交报告");
            holder.endtime.setText("");
        }

        //提交报告
        holder.report.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks read list.get(position) at click time, so they act on the item at that
                // index in the current list. The report screen receives only the item id.
                OuerDispatcher.goPublishPostActivityTwo(mContext, null, null, list.get(position).id);
            }
        });

        //申请结果
        holder.shengqinOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the try-detail screen for this item's id, passing 1 as the third argument.
                OuerDispatcher.goFreeDetailUseActivity(mContext, list.get(position).id, 1);
            }
        });

        return view;
    }

    class ViewHolder {
        public ImageView image;
        public TextView title, amount, report, endtime;
        public RelativeLayout shengqinOK;

    }

}
