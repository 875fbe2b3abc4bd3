/*
 * Shows the signed-in user's comment replies as a paged pull-to-refresh list of ten per page.
 * Refresh sets PAGE_NUM to 1 and load-more increments it before calling getCommentReply, whose
 * callbacks replace the rows for page 1, append them otherwise, and step PAGE_NUM back on failure.
 * The full-screen loading and retry views appear only while the adapter is empty; once rows exist,
 * only the list's own spinners are stopped.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.CommentReplyItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.CommentReplyAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class CommentReplyFragment extends BaseFullFragment {

	private XListView mXLvReplies;

	private int PAGE_NUM = 1;
	private int PAGE_SIZE = 10;

	private CommentReplyAdapter mCommentReplyAdapter;
	/**
	 * Holds the attachment of the most recent successful response, that is the last page fetched,
	 * not the whole list shown.
	 */
	private List<CommentReplyItem> mCommentReplyItems;
	private Activity mAct;

	@Override
	protected void initLayout() {
		setContentView(R.layout.common_data_list);
	}

	@Override
	protected void initViews() {
		mAct = getActivity();
		mXLvReplies = (XListView) findViewById(R.id.xlv_id_data_list);
		mCommentReplyAdapter = new CommentReplyAdapter(mAct, null);
		mXLvReplies.setAdapter(mCommentReplyAdapter);
		mXLvReplies.setPullRefreshEnable(true);
		mXLvReplies.setPullLoadEnable(true);

		mXLvReplies.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				PAGE_NUM = 1;
				getCommentReply();
			}

			@Override
			public void onLoadMore() {
				PAGE_NUM++;
				getCommentReply();
			}
		});

		// Retry reuses the current PAGE_NUM, which the failure handlers have already stepped back.
		setOnRetryListener(new OnRetryListener() {
			
			@Override
			public void onRetry() {
				getCommentReply();
			}
		});
		
		getCommentReply();
	}

	

	private void getCommentReply() {
		AgnettyFuture agnettyFuture = OuerApplication.mOuerFuture
				.getCommentReply(OuerApplication.mUser.getUserId(), PAGE_NUM,
						PAGE_SIZE, new OuerFutureListener(getActivity()) {

							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								if (mCommentReplyAdapter.getCount() == 0) {
									showLoading();
								}
							}

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								if (mCommentReplyAdapter.getCount() == 0) {
									hideLoading();
								}
								mXLvReplies.stopRefresh();
								mXLvReplies.stopLoadMore();
								// The attachment is cast unchecked to a list of replies; a null or
								// empty list falls to the toast branch, whose text depends on
								// whether page 1 or a later page was asked for.
								mCommentReplyItems = (List<CommentReplyItem>) result
										.getAttach();
								if (ListUtil.isNotEmpty(mCommentReplyItems)) {
									if (PAGE_NUM == 1) {
										mCommentReplyAdapter
												.refresh(mCommentReplyItems);
									} else {
										mCommentReplyAdapter
												.addData(mCommentReplyItems);
									}
								} else {
									if (PAGE_NUM == 1) {
										OuerUtil.toast(getActivity(), "没有相关评论数据");
									} else {
										OuerUtil.toast(getActivity(), "没有更多评论数据");
									}
								}
							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								if (mCommentReplyAdapter.getCount() == 0) {
									showRetry();
								}
								mXLvReplies.stopRefresh();
								mXLvReplies.stopLoadMore();
								// Keeps paging consistent: a failed load of page 2 returns
								// PAGE_NUM to 1, so the next load-more requests page 2 again.
								if (PAGE_NUM > 1) PAGE_NUM--;
								// Only a non-blank exception message is shown; otherwise the
								// failure is silent apart from the retry view on an empty list.
								if (result != null
										&& result.getException() != null
										&& StringUtil.isNotBlank(result
												.getException().getMessage())) {
									OuerUtil.toast(getActivity(), result
											.getException().getMessage());
								}
							}

							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								if (mCommentReplyAdapter.getCount() == 0) {
									showRetry();
								}
								mXLvReplies.stopRefresh();
								mXLvReplies.stopLoadMore();
								if (PAGE_NUM > 1) PAGE_NUM--;
							}
						});
		attachDestroyFutures(agnettyFuture);
	}
}
