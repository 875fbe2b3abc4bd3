/*
 * Feeds a list view with MyHistoryContent entries, drawing each row as either an information card
 * or a product card depending on the entry's contentspec. The list is held by reference: refresh
 * replaces it, addData extends it, and both call notifyDataSetChanged so getView runs again.
 * getView reuses recycled rows through a ViewHolder kept in the view tag. It also wires click
 * listeners that open detail, category, comment or web screens through OuerDispatcher, or post a
 * collect request through the shared OuerFuture.
 */
package com.torbeno.android.imei.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.MyHistoryContent;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.ArrayList;

public class MyFootStepsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null is allowed: getCount then reports zero rows and getItem returns null. The caller's list
     * is stored as given, so changes made to it elsewhere show up after the next
     * notifyDataSetChanged.
     */
    private ArrayList<MyHistoryContent> list;

    public MyFootStepsAdapter(Context context, ArrayList<MyHistoryContent> list) {
        super();
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes the new list, which may be null, and asks the attached view to redraw.
     */
    public void refresh(ArrayList<MyHistoryContent> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. When the current list is null or empty, the argument itself
     * becomes the backing list. Otherwise its items are appended in order, e.g. 10 shown plus 5
     * loaded gives 15 rows. Duplicates are kept.
     */
    public void addData(ArrayList<MyHistoryContent> list) {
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
        final ViewHolder holder;
        // A new row is inflated once and its child views are cached in a ViewHolder tag. A
        // recycled row takes the holder back from the tag and skips the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.myfootsteps_item, null);
            holder.infomation = (RelativeLayout) view.findViewById(R.id.infomation);
            holder.product = (RelativeLayout) view.findViewById(R.id.product);
            holder.image_info = (ImageView) view.findViewById(R.id.imageView1);//资讯图
            holder.image_pro = (ImageView) view.findViewById(R.id.image_pro);//商品图
            holder.title_info = (TextView) view.findViewById(R.id.textView1);//资讯标题
            holder.title_pro = (TextView) view.findViewById(R.id.textView1_pro);//商品标题
            holder.price_pro = (TextView) view.findViewById(R.id.textView5);//现价
            holder.yuanjia = (TextView) view.findViewById(R.id.yuanjia);//原价
            holder.qianggou = (TextView) view.findViewById(R.id.qianggou);
            holder.jiankang = (TextView) view.findViewById(R.id.jiankang);//分类
            holder.comment = (TextView) view.findViewById(R.id.textView2);
            holder.collect = (TextView) view.findViewById(R.id.textView3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // contentspec must be non-null here. The literal "infomation" shows the information
        // section and hides the product one; any other value does the reverse. Both sections are
        // set on every bind because a recycled row may have shown the other kind.
        if (list.get(position).contentspec.equals("infomation")) {
            holder.infomation.setVisibility(View.VISIBLE);
        	OuerApplication.mImageLoader.displayImage(list.get(position).imgUrl,
        	        holder.image_info, OuerApplication.mDefaultOptions);
        	holder.title_info.setText(list.get(position).title);
        	holder.product.setVisibility(View.GONE);
        	holder.jiankang.setText(list.get(position).category);
        } else {
        	holder.infomation.setVisibility(View.GONE);
        	holder.product.setVisibility(View.VISIBLE);
        	holder.price_pro.setText(list.get(position).gPrice);
        	holder.yuanjia.setText(list.get(position).oPrice);
        	OuerApplication.mImageLoader.displayImage(list.get(position).imgUrl,
        	        holder.image_pro, OuerApplication.mDefaultOptions);
        	holder.title_pro.setText(list.get(position).title);
        }
    	

        // Listeners are reattached on every bind, replacing those left by the row's previous item.
        // Each one reads list.get(position) when clicked, so it acts on whatever item sits at that
        // index in the list held at that moment.
        holder.product.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OuerDispatcher.goProductActivity(mContext, list.get(position).id, "buy");
            }
        });

        //分类页面
        holder.jiankang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id equal to "try" routes to the free-use screen instead of a category page
                // built from categoryId and category.
                if ("try".equals(list.get(position).id)) {
                    OuerDispatcher.goFreeUseActivity(mContext);
                } else {
                    OuerDispatcher.goCategoryActivity(mContext, list.get(position).categoryId, list.get(position).category);
                }
            }
        });
        //跳转到资讯详情
        holder.infomation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OuerDispatcher.goInfomationActivity(mContext, list.get(position).id);
            }
        });

        holder.comment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                OuerDispatcher.goCommentActivity(mContext, list.get(position).id, "infomation", false);//评论
            }
        });
        //收藏
        holder.collect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a logged-in user or a non-blank id, the tap does nothing and no request
                // is sent.
                if (OuerApplication.mUser == null || !StringUtil.isNotBlank(list.get(position).id)) {
                    return;
                }

                // The request always passes the "infomation" type, whatever the row's contentspec
                // is.
                OuerApplication.mOuerFuture.collectPostInfoPro(OuerApplication.mUser.getUserId(), "infomation"
                        , list.get(position).id, new OuerFutureListener(mContext) {

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                OuerUtil.toast(mContext, R.string.common_collect_ok);
                            }

                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                // A non-blank exception message is shown as it is. A null result,
                                // a null exception or a blank message falls back to the generic
                                // failure string.
                                if (result != null && result.getException() != null &&
                                        StringUtil.isNotBlank(result.getException().getMessage())) {
                                    OuerUtil.toast(mContext, result.getException().getMessage());
                                } else {
                                    OuerUtil.toast(mContext, R.string.common_collect_fail);
                                }
                            }
                        });
            }
        });
        //我要抢购
        holder.qianggou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OuerDispatcher.goWebActivity(mContext, null, list.get(position).buyUrl);
            }
        });
        return view;
    }

    /**
     * Caches one row's child views; each inflated row keeps its own instance in its tag.
     */
    class ViewHolder {
        public RelativeLayout infomation, product;
        public ImageView image_info, image_pro;
        public TextView title_info, title_pro, price_pro, yuanjia, qianggou, jiankang, comment, collect;

    }

}
