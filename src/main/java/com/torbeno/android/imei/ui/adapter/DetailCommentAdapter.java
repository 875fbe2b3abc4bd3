/*
 * Backs the comment list on the detail page. Each row shows the commenter's image, a name line and
 * the comment text. The list comes in through the constructor and can be replaced with refresh or
 * extended with addData, and both call notifyDataSetChanged so the list view redraws. Tapping a
 * row passes that comment's id and nickname to the registered OnUpdateEditListener, if one is set.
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
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.InfoComment;
import com.torbeno.android.imei.system.global.OuerApplication;

import java.util.List;

/**
 *详情主页的评论列表
 *
 */
public class DetailCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<InfoComment> mComments;
    private String mCurrentReplyId;
    private OnUpdateEditListener mOnUpdateEditListener;

    public void setOnUpdateEditListener(
            OnUpdateEditListener onUpdateEditListener) {
        mOnUpdateEditListener = onUpdateEditListener;
    }

    public DetailCommentAdapter(Context context, List<InfoComment> comment) {
        mContext = context;
        mComments = comment;
    }

    @Override
    public int getCount() {
        // The count comes from ListUtil.getCount on whichever list refresh or addData last
        // installed.
        return ListUtil.getCount(mComments);
    }

    @Override
    public Object getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different comment after the list is
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when no recycled view is offered, and its child views are cached
        // in a ViewHolder stored as the tag; a recycled view is assumed to carry that same tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout_* attributes on the layout's root are
            // not resolved against the parent.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_detail_comment,null);
            holder.mIvUserImg = (ImageView) convertView
                    .findViewById(R.id.detail_comment_id_user_img);
            holder.mTvUserName = (TextView) convertView
                    .findViewById(R.id.detail_comment_id_user_name);
            holder.mTvComment = (TextView) convertView
                    .findViewById(R.id.detail_comment_id_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ListUtil.isNotEmpty(mComments)) {
            // Every field and the click listener are rebound on each call, because a recycled row
            // may still show another comment.
            final InfoComment comment = mComments.get(position);

            OuerApplication.mImageLoader.displayImage(comment.getUserImg(),
                    holder.mIvUserImg, OuerApplication.mDefaultOptions);

            // A non-blank reply name makes the line read nickname, then 回复, then the reply name,
            // for example A回复B; otherwise only the nickname is shown.
            if (StringUtil.isNotBlank(mComments.get(position).getReplyName())) {
                holder.mTvUserName.setText(comment.getNickName() + "回复" + comment.getReplyName());

            } else {
                holder.mTvUserName.setText(comment.getNickName());
            }

            holder.mTvComment.setText(comment.getComment());
            
            // The listener captures this row's comment and is replaced on every bind, so a tap
            // reports the comment currently shown; the listener field is checked at click time, so
            // setting it after binding still takes effect.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (mOnUpdateEditListener != null) {
                        mOnUpdateEditListener.OnUpdateEdit(comment.getId(), comment.getNickName());
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addData calls modify that list.
     */
    public void refresh(List<InfoComment> comment) {
        mComments = comment;
        notifyDataSetChanged();
    }

    /**
     * If the current list is not empty, the new items are appended to it in place and the view is
     * redrawn; otherwise the given list becomes the current list through refresh.
     */
    public void addData(List<InfoComment> comment) {
        if (ListUtil.isNotEmpty(mComments)) {
            mComments.addAll(comment);
            notifyDataSetChanged();
        } else {
            refresh(comment);
        }
    }

    class ViewHolder {
        public ImageView mIvUserImg;
        public TextView mTvUserName;
        public TextView mTvComment;
    }
    
    /**
     * Called on a row tap with that comment's id, passed as replyId, and its nickname.
     */
    public interface OnUpdateEditListener {
        void OnUpdateEdit(String replyId, String nickName);
    }
}
