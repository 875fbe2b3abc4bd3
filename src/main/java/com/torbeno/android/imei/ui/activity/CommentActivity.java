/*
 * Shows a paged list of comments for one item and lets the user post a comment, or a reply to one
 * comment, from an input box. initViews reads the item id, the content type and whether to open
 * the keyboard from the intent, wires pull-to-refresh and load-more to getComments, and fetches
 * page 1. PAGE_NUM is shared state: refresh sets it to 1, load-more adds 1, and getComments
 * replaces the adapter's rows on page 1 but appends them on later pages. A reply tap in the
 * adapter calls OnUpdateEdit, which stores the comment id that addComment sends; after a post the
 * list reloads from page 1.
 */
package com.torbeno.android.imei.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.InfoComment;
import com.torbeno.android.imei.data.bean.resp.BaseResp;
import com.torbeno.android.imei.data.bean.resp.CommentResp;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.DetailCommentAdapter;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.List;

public class CommentActivity extends BaseTopFragmentActivity implements
        DetailCommentAdapter.OnUpdateEditListener {

    /**
     * Page asked for by the next fetch. Page 1 replaces the rows and any higher page appends to
     * them; a failed fetch past page 1 steps it back by one.
     */
    private int PAGE_NUM = 1;
    /**
     * Rows asked for per page; it is sent as a string together with PAGE_NUM.
     */
    private int PAGE_SIZE = 10;
    private XListView mXlvComments;
    private EditText mEtContent;
    private DetailCommentAdapter mCommentAdapter;
    private TextView mTvCommentTotalNum;
    /**
     * Id of the item whose comments are shown, from the intent extra "id"; it is sent with every
     * fetch and post.
     */
    private String id;
    /**
     * Content type from the intent. The value "post" turns off replies to single comments, both in
     * OnUpdateEdit and in addComment.
     */
    private String mContentSpec;
    /**
     * Comment id that the next post replies to, set by OnUpdateEdit; null sends a top-level
     * comment.
     */
    private String mCurrentReplyId;
    /**
     * When true, the first page-1 result opens the keyboard once and then clears the flag.
     * initViews overwrites this starting value with the intent extra, which is false when the
     * extra is missing.
     */
    private boolean mIsShowInput = true;

    @Override
    protected void initTop() {
        // The top bar reuses the home page header, with the back icon on the left, a comment icon
        // in the middle and the search button hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_home_top,
                null);
        showCustomView(view);
        ((ImageView) view.findViewById(R.id.home_page_id_left))
                .setImageResource(R.drawable.common_back);
        ((ImageView) view.findViewById(R.id.home_page_id_mid))
                .setImageResource(R.drawable.comment_top_icon);
        view.findViewById(R.id.home_page_id_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        view.findViewById(R.id.home_page_id_search).setVisibility(View.GONE);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_comment_list);
    }

    @Override
    protected void initViews() {
        id = getIntent().getStringExtra("id");
        mContentSpec = getIntent().getStringExtra("contentSpec");
        mIsShowInput = getIntent().getBooleanExtra("isShowInput", false);
        mXlvComments = (XListView) findViewById(R.id.xlv_id_data_list);
        mTvCommentTotalNum = (TextView) findViewById(R.id.comments_id_total_num);
        mEtContent = (EditText) findViewById(R.id.comments_id_edit_content);

        // The adapter starts with no rows. getComments fills it, and the adapter reports reply
        // taps back through OnUpdateEdit.
        mCommentAdapter = new DetailCommentAdapter(this, null);
        mXlvComments.setAdapter(mCommentAdapter);
        mCommentAdapter.setOnUpdateEditListener(this);

        mXlvComments.setPullRefreshEnable(true);
        mXlvComments.setPullLoadEnable(true);
        mXlvComments.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                PAGE_NUM = 1;
                getComments();
            }

            @Override
            public void onLoadMore() {
                PAGE_NUM += 1;
                getComments();
            }
        });

        // Retry asks again for the current PAGE_NUM, which the failure callbacks have already
        // stepped back.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getComments();
            }
        });

        // The first fetch runs with PAGE_NUM at 1, so its result replaces the empty adapter.
        getComments();

        mEtContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is acted on, so the key-up of the same press does not
                // post again. Blank text gets a toast and a missing user opens login. Every path
                // returns false, so the EditText still handles the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = mEtContent.getText().toString();
                    if (StringUtil.isBlank(content)) {
                        OuerUtil.toast(CommentActivity.this, R.string.comment_null);
                        return false;
                    } else if (OuerApplication.mUser == null) {
                        OuerDispatcher.goLoginActivity(CommentActivity.this);
                        return false;
                    } else {
                        addComment(content);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends content as a comment on the current item, as a reply to mCurrentReplyId when one is
     * set. The waiting dialog opens when the request starts and closes on both outcomes.
     */
    private void addComment(final String content) {
        final WaitingDialog dialog = new WaitingDialog(this,
                R.string.common_commiting);
        // A post never carries a reply id, so any id left over from an earlier tap is dropped.
        if ("post".equals(mContentSpec)) {
            mCurrentReplyId = null;
        }
        AgnettyFuture future = OuerApplication.mOuerFuture.addComment(
                OuerApplication.mUser.getUserId(), id, mContentSpec, content,
                mCurrentReplyId, new OuerFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        // The server message is shown as given, then the box is cleared and the
                        // list is fetched again from page 1.
                        dialog.cancel();
                        BaseResp resp = (BaseResp) result.getAttach();
                        OuerUtil.toast(CommentActivity.this, resp.getMsg());
                        mEtContent.setText("");
                        // 刷新
                        PAGE_NUM = 1;
                        getComments();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dialog.cancel();
                        if (result != null && result.getException() != null
                                && StringUtil.isNotBlank(result.getException()
                                        .getMessage())) {
                            OuerUtil.toast(CommentActivity.this, result
                                    .getException().getMessage());
                        }
                    }
                });
        attachDestroyFutures(future);
    }

    /**
     * Fetches page PAGE_NUM of comments for id and mContentSpec, sending page and size as strings.
     * The full-screen loading and retry views are used only while the adapter is empty; once rows
     * exist, the list's own header and footer show progress.
     */
    private void getComments() {
        AgnettyFuture future = OuerApplication.mOuerFuture.getComments(
                id, mContentSpec, PAGE_NUM + "", PAGE_SIZE + "",
                new OuerFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        if (mCommentAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // The count is read before new rows are added, so on a first load this
                        // hides the loading view that onStart showed.
                        if (mCommentAdapter.getCount() == 0) {
                            hideLoading();
                        }
                        // Both indicators are stopped because refresh and load-more share this
                        // callback.
                        mXlvComments.stopRefresh();
                        mXlvComments.stopLoadMore();
                        CommentResp resp = (CommentResp) result.getAttach();
                        if (resp != null && resp.getData() != null) {
                            // A total of 0 leaves the number already shown in place.
                            if (resp.getData().getCommentTotal() > 0) {
                                mTvCommentTotalNum.setText(resp.getData()
                                        .getCommentTotal() + "");
                            }
                            List<InfoComment> items = resp.getData()
                                    .getInfoComments();
                            // An empty or missing page leaves the current rows as they are, on
                            // page 1 as well as on later pages.
                            if (ListUtil.isNotEmpty(items)) {
                                if (PAGE_NUM == 1) {
                                    mCommentAdapter.refresh(items);
                                } else {
                                    mCommentAdapter.addData(items);
                                }

                            }
                        }

                        // The keyboard opens only after the first page-1 result. Clearing the flag
                        // before the delayed call stops later refreshes from opening it again. The
                        // focus and keyboard calls run 500 ms later through a delay future.
                        if (PAGE_NUM == 1 && mIsShowInput) {
                            mIsShowInput = false;
                            OuerApplication.mOuerFuture.delay(500, new OuerFutureListener(CommentActivity.this) {

                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);
                                    mEtContent.requestFocus();
                                    mEtContent.setFocusable(true);
                                    mEtContent.setFocusableInTouchMode(true);
                                    InputMethodManager imm = (InputMethodManager) mEtContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(mEtContent, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        // Example: a load-more to page 3 fails, PAGE_NUM goes from 3 back to 2,
                        // and the next load-more asks for page 3 again. Page 1 is never lowered.
                        if (PAGE_NUM > 1) PAGE_NUM--;
                        if (mCommentAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mXlvComments.stopRefresh();
                        mXlvComments.stopLoadMore();

                        if (result != null && result.getException() != null
                                && StringUtil.isNotBlank(result.getException()
                                        .getMessage())) {
                            OuerUtil.toast(CommentActivity.this, result
                                    .getException().getMessage());
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Handled like onException, but no message is toasted.
                        if (PAGE_NUM > 1) PAGE_NUM--;
                        if (mCommentAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mXlvComments.stopRefresh();
                        mXlvComments.stopLoadMore();
                    }
                });
        attachDestroyFutures(future);
    }

    @Override
    public void OnUpdateEdit(String currentReplyId, String replyName) {
        // Reply taps are ignored when the list shows a post's comments. Otherwise the tapped
        // comment becomes the reply target, the hint shows the replied-to name after a reply
        // prefix, and the box takes focus.
        if (!"post".equals(mContentSpec)) {
            mCurrentReplyId = currentReplyId;
            mEtContent.setHint("回复  " + replyName);
            mEtContent.requestFocus();
        }
    }

}
