/*
 * Shows replies to the user's comments as rows with an image, formatted text and a time, and opens
 * the comment screen for the reply's content type on tap. Rows are reused through a ViewHolder
 * kept in the view tag. refresh and addData change the backing list and call notifyDataSetChanged
 * so getView rebinds the visible rows.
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
import com.torbeno.android.imei.data.bean.base.CommentReplyItem;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

import java.util.List;

public class CommentReplyAdapter extends BaseAdapter
{
	private Context mContext;

	/**
	 * Held by reference, so appending through addData changes the caller's list.
	 */
	private List<CommentReplyItem> mCommentReplies;

	public CommentReplyAdapter(Context context, List<CommentReplyItem> items)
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
					R.layout.layout_comment_reply, null);

			mViewHolder.mIvCommentImg = (ImageView) convertView
					.findViewById(R.id.comment_reply_id_img);
			mViewHolder.mTvContent = (TextView) convertView
					.findViewById(R.id.comment_reply_id_content);
			mViewHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.comment_reply_id_time);

			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (ListUtil.isNotEmpty(mCommentReplies))
		{
			final CommentReplyItem item = mCommentReplies.get(position);

			OuerApplication.mImageLoader.displayImage(
					item.getCommentImgUrl(),
					mViewHolder.mIvCommentImg,
					OuerApplication.mDefaultOptions);

			// The reply name and content are inserted into a string resource and the result is
			// parsed as HTML, so markup in the resource or in either argument is rendered rather
			// than shown as text.
			mViewHolder.mTvContent.setText(Html.fromHtml(mContext.getString(
					R.string.message_comment_content_front,
					item.getReplyName(),
					item.getReplyContent())));

			mViewHolder.mTvTime.setText(item.getReplyTime());

			// Listeners are assigned on every bind so a recycled row acts on the item it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					OuerDispatcher.goCommentReplyDetailActivity(
							mContext,
							item.getReplyUserId(),
							item.getReplyType(),
							item.getId());
				}
			});

			// Replaces the listener set just above
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// replyType picks the content type passed to the comment screen: "infomation"
					// and "product" pass through, and anything else, null included, is sent as
					// "post"; the item's id goes along in each case.
					if ("infomation".equals(
							item.getReplyType()))
					{
						OuerDispatcher.goCommentActivity(
								mContext,
								item.getId(),
								"infomation",
								false);
					}
					else if ("product".equals(
							item.getReplyType()))
					{
						OuerDispatcher.goCommentActivity(
								mContext,
								item.getId(),
								"product",
								false);
					}
					else
					{
						OuerDispatcher.goCommentActivity(
								mContext,
								item.getId(),
								"post",
								false);
					}
				}
			});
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
		// Only a null list is replaced; an empty list is appended to.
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
		public ImageView mIvCommentImg;
		public TextView mTvContent;
		public TextView mTvTime;
	}
}
