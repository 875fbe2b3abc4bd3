/*
 * Shows the reply thread for one comment, with the item's title in a list header, and lets the
 * user reply from an input box. initViews reads the item id, the content type and the reply user
 * id from the intent, adds the header, wires pull-to-refresh and load-more to
 * getCommentReplyDetail, and fetches page 1. PAGE_NUM is shared state: page 1 replaces the
 * adapter's rows and later pages append to them. addComment replies to the last reply in the
 * adapter and then reloads from page 1. The header link opens the full item on a screen chosen by
 * content type.
 */
package com.torbeno.android.imei.ui.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.CommentReplyDetail;
import com.torbeno.android.imei.data.bean.base.CommentReplyItem;
import com.torbeno.android.imei.data.bean.resp.BaseResp;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.CommentDetailAdapter;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

public class CommentReplyDetailActivity extends BaseTopFragmentActivity {

    /**
     * Page asked for by the next fetch. Page 1 replaces the rows and higher pages append; refresh
     * sets it to 1 and load-more adds 1.
     */
    private int PAGE_NUM = 1;
    private int PAGE_SIZE = 10;
    private XListView mXlvComments;
    private TextView mTvTitle;
    private TextView mTvGoDetail;
    private EditText mEtEditContent;
    private CommentDetailAdapter mCommentDetailAdapter;
    /**
     * Holds the last fetched response. Each completed fetch overwrites it, including with null.
     */
    private CommentReplyDetail mCommentReplyDetail;

    /**
     * Item id from the intent. It is sent with every fetch and post and opened by the header link.
     */
    private String mId;
    /**
     * Content type from the intent. It picks the screen for the header link and is sent with each
     * request.
     */
    private String mContentSpec;
    /**
     * Reply user id from the intent, sent with each fetch together with the logged-in user's id.
     */
    private String mReplyUserId;

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back);
        showTitle(R.string.comment_reply_detail_title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_comment_detail);
    }

    @Override
    protected void initViews() {
        mReplyUserId = getIntent().getStringExtra("replyUserId");
        mContentSpec = getIntent().getStringExtra("contentSpec");
        mId = getIntent().getStringExtra("id");
        // The header is inflated without a parent and added to the list, so the title and the
        // go-detail link scroll with the replies.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_comment_detail_top, null);
        mTvTitle = (TextView) headerView
                .findViewById(R.id.comment_detail_id_title);
        mTvGoDetail = (TextView) headerView
                .findViewById(R.id.comment_detail_id_go_detail);
        mXlvComments = (XListView) findViewById(R.id.xlv_id_data_list);
        mXlvComments.addHeaderView(headerView);
        mEtEditContent = (EditText) findViewById(R.id.comments_id_edit_content);
        mCommentDetailAdapter = new CommentDetailAdapter(this, null);
        mXlvComments.setAdapter(mCommentDetailAdapter);
        mXlvComments.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                PAGE_NUM = 1;
                getCommentReplyDetail();
            }

            @Override
            public void onLoadMore() {
                PAGE_NUM += 1;
                getCommentReplyDetail();
            }
        });

        // Opens the full item for mId. "infomation" and "product" each have their own screen, with
        // product opened with "buy"; any other value, null included, opens the post screen.
        mTvGoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("infomation".equals(mContentSpec)) {
                    OuerDispatcher.goInfomationActivity(
                            CommentReplyDetailActivity.this, mId);
                } else if ("product".equals(mContentSpec)) {
                    OuerDispatcher.goProductActivity(
                            CommentReplyDetailActivity.this, mId, "buy");
                } else {
                    OuerDispatcher.goPostActivity(
                            CommentReplyDetailActivity.this, mId);
                }
            }
        });

        // Retry asks again for the current PAGE_NUM.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getCommentReplyDetail();
            }
        });

        // The first fetch runs with PAGE_NUM at 1, so its result replaces the empty adapter.
        getCommentReplyDetail();

        // The input box takes focus at start, so the user can type without tapping it first.
        mEtEditContent.requestFocus();
        mEtEditContent.setFocusable(true);
        mEtEditContent.setFocusableInTouchMode(true);
        // Enter posts only non-blank text from a logged-in user while a reply is shown; otherwise
        // it toasts, opens login or sends nothing. Returning false leaves the key to the
        // EditText's own handling as well.
        mEtEditContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = mEtEditContent.getText().toString();
                    if (StringUtil.isBlank(content)) {
                        OuerUtil.toast(CommentReplyDetailActivity.this,
                                R.string.comment_null);
                        return false;
                    } else if (OuerApplication.mUser == null) {
                        OuerDispatcher
                                .goLoginActivity(CommentReplyDetailActivity.this);
                        return false;
                    } else if (mCommentDetailAdapter.getCount() > 0) {
                        addComment(content);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The reply goes to the comment id of the last reply shown in the list, so Enter posts only
     * once at least one reply is shown.
     */
    private void addComment(final String content) {
        // The waiting dialog opens when the request starts and closes on both success and failure.
        final WaitingDialog dialog = new WaitingDialog(this,
                R.string.common_commiting);
        // The reply target is read when the post is sent. Example: with 12 replies loaded, item
        // 11's comment id is sent, so replies loaded later by load-more change the target.
        AgnettyFuture future = OuerApplication.mOuerFuture.addComment(
                OuerApplication.mUser.getUserId(), mId, mContentSpec, content,
                ((CommentReplyItem) mCommentDetailAdapter
                        .getItem(mCommentDetailAdapter.getCount() - 1))
                        .getCommentId(), new OuerFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        // After a successful post the box is cleared and the thread is fetched
                        // again from page 1.
                        dialog.cancel();
                        // The response's message is toasted as given.
                        BaseResp resp = (BaseResp) result.getAttach();
                        OuerUtil.toast(CommentReplyDetailActivity.this,
                                resp.getMsg());
                        mEtEditContent.setText("");
                        // 刷新
                        PAGE_NUM = 1;
                        getCommentReplyDetail();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dialog.cancel();
                        if (result != null && result.getException() != null
                                && StringUtil.isNotBlank(result.getException()
                                        .getMessage())) {
                            OuerUtil.toast(CommentReplyDetailActivity.this,
                                    result.getException().getMessage());
                        }
                    }
                });
        // Passed to attachDestroyFutures, as the fetch future is, tying both requests to this
        // activity.
        attachDestroyFutures(future);
    }

    /**
     * Fetches page PAGE_NUM of the thread, sending page and size as ints. It needs a logged-in
     * user, since mUser's id is read before the request is made. The loading and retry views are
     * used only while the adapter is empty.
     */
    private void getCommentReplyDetail() {
        AgnettyFuture future = OuerApplication.mOuerFuture
                .getCommentReplyDetail(OuerApplication.mUser.getUserId(),
                        mReplyUserId, mContentSpec, mId, PAGE_NUM, PAGE_SIZE,
                        new OuerFutureListener(this) {
                            @Override
                            public void onStart(AgnettyResult result) {
                                super.onStart(result);
                                if (mCommentDetailAdapter.getCount() == 0) {
                                    showLoading();
                                }
                            }

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                if (mCommentDetailAdapter.getCount() == 0) {
                                    hideLoading();
                                }

                                // Both indicators are stopped because refresh and load-more share
                                // this callback.
                                mXlvComments.stopLoadMore();
                                mXlvComments.stopRefresh();

                                mCommentReplyDetail = (CommentReplyDetail) result
                                        .getAttach();
                                if (mCommentReplyDetail != null) {
                                    // The header title is updated from every fetched page, not
                                    // only from page 1.
                                    mTvTitle.setText(mCommentReplyDetail
                                            .getTitle());
                                    // An empty reply list leaves the rows as they are and toasts a
                                    // no-related-data notice on page 1 or a no-more-data notice on
                                    // later pages.
                                    if (ListUtil.isNotEmpty(mCommentReplyDetail
                                            .getRepleyItems())) {
                                        if (PAGE_NUM == 1) {
                                            mCommentDetailAdapter
                                                    .refresh(mCommentReplyDetail
                                                            .getRepleyItems());
                                        } else {
                                            mCommentDetailAdapter
                                                    .addData(mCommentReplyDetail
                                                            .getRepleyItems());
                                        }
                                    } else {
                                        if (PAGE_NUM == 1) {
                                            OuerUtil.toast(
                                                    CommentReplyDetailActivity.this,
                                                    "没有相关数据");
                                        } else {
                                            OuerUtil.toast(
                                                    CommentReplyDetailActivity.this,
                                                    "没有更多数据");
                                        }
                                    }
                                } else {
                                    // A null response gets the same page-dependent notice as an
                                    // empty reply list.
                                    if (PAGE_NUM == 1) {
                                        OuerUtil.toast(
                                                CommentReplyDetailActivity.this,
                                                "没有相关数据");
                                    } else {
                                        OuerUtil.toast(
                                                CommentReplyDetailActivity.this,
                                                "没有更多数据");
                                    }
                                }
                            }

                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                // The retry view replaces the list only when nothing has loaded
                                // yet. Otherwise the rows stay, and only the message is toasted.
                                if (mCommentDetailAdapter.getCount() == 0) {
                                    showRetry();
                                }
                                mXlvComments.stopLoadMore();
                                mXlvComments.stopRefresh();
                                if (result != null
                                        && result.getException() != null
                                        && StringUtil
                                                .isNotBlank(result
                                                        .getException()
                                                        .getMessage())) {
                                    OuerUtil.toast(
                                            CommentReplyDetailActivity.this,
                                            result.getException().getMessage());
                                }
                            }

                            @Override
                            public void onNetUnavaiable(AgnettyResult result) {
                                super.onNetUnavaiable(result);
                                // Handled like onException, but no message is toasted.
                                if (mCommentDetailAdapter.getCount() == 0) {
                                    showRetry();
                                }
                                mXlvComments.stopLoadMore();
                                mXlvComments.stopRefresh();
                            }
                        });
        attachDestroyFutures(future);
    }

}
