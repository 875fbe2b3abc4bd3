/*
 * Fills comment-reply rows, each with the commenter's image, a name line and the reply text, from
 * a list of CommentReplyItem. getView reuses inflated rows through a ViewHolder in the view tag.
 * refresh swaps the list and addData appends to it, each followed by notifyDataSetChanged. The
 * rows have no click handling.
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
import com.torbeno.android.imei.data.bean.base.CommentReplyItem;
import com.torbeno.android.imei.system.global.OuerApplication;

import java.util.List;

public class CommentDetailAdapter extends BaseAdapter
{

	private Context mContext;

	/**
	 * Held by reference; addData appends into the list the caller supplied.
	 */
	private List<CommentReplyItem> mCommentReplies;

	public CommentDetailAdapter(Context context, List<CommentReplyItem> items)
	{
		mContext = context;
		mCommentReplies = items;
	}

	@Override
	public int getCount()
	{
		return ListUtil.getCount(mCommentReplies);
	}

	@Override
	public Object getItem(int position)
	{
		return mCommentReplies.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder mViewHolder = null;

		if (null == convertView)
		{
			mViewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_detail_comment, null);

			mViewHolder.mIvUserImg = (ImageView) convertView
					.findViewById(R.id.detail_comment_id_user_img);
			mViewHolder.mTvUserName = (TextView) convertView
					.findViewById(R.id.detail_comment_id_user_name);
			mViewHolder.mTvComment = (TextView) convertView
					.findViewById(R.id.detail_comment_id_content);

			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (ListUtil.isNotEmpty(mCommentReplies))
		{
			CommentReplyItem item = mCommentReplies.get(position);

			OuerApplication.mImageLoader.displayImage(
					item.getCommentImgUrl(),
					mViewHolder.mIvUserImg,
					OuerApplication.mDefaultOptions);

			// With a non-blank my-name, the line reads the reply name, a fixed separator string,
			// then the my-name; otherwise it shows the reply name alone.
			if (StringUtil.isNotBlank(item.getMyName()))
			{
				mViewHolder.mTvUserName.setText(item.getReplyName()
						+ "\u56de\u590d"
						+ item.getMyName());
			}
			else
			{
				mViewHolder.mTvUserName.setText(item.getReplyName());
			}

			// Text fields are set on every bind so a recycled row never keeps a previous reply's
			// text.
			mViewHolder.mTvComment.setText(item.getReplyContent());
		}

		return convertView;
	}

	public void refresh(List<CommentReplyItem> items)
	{
		mCommentReplies = items;
		notifyDataSetChanged();
	}

	public void addData(List<CommentReplyItem> items)
	{
		// Only a null list is replaced; an empty one is appended to.
		if (null != mCommentReplies)
		{
			mCommentReplies.addAll(items);
			notifyDataSetChanged();
		}
		else
		{
			refresh(items);
		}
	}

	class ViewHolder
	{
		public ImageView mIvUserImg;
		public TextView mTvUserName;
		public TextView mTvComment;
	}
}
