/*
 * Shows the current user's posts in a paged pull-to-refresh list, lets the user toggle a manage
 * mode to select and delete posts, and opens the publish screen. Paging state lives in PAGE_NUM.
 * Refresh resets it to 1 and load-more increments it before getMyPosts runs. That method's
 * listener replaces the adapter data on page 1, appends on later pages, and steps PAGE_NUM back
 * when a later page comes back empty or fails. Deletion sends the selected post ids as one JSON
 * request and, on success, removes those items from the adapter and recounts the total.
 */
package com.torbeno.android.imei.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.DeleteItem;
import com.torbeno.android.imei.data.bean.base.HotPost;
import com.torbeno.android.imei.data.bean.base.MyPosts;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.MyPostAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragmentActivity;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyPostsActivity extends BaseTopFragmentActivity {

    /**
     * Page number is 1-based and is changed before the request is sent, so the listener reads the
     * page that was asked for; it must be rolled back when a page does not load, or the next
     * load-more would skip a page.
     */
    private int PAGE_NUM = 1;//第 页码
    /**
     * Sent unchanged with every page request.
     */
    private int PAGE_SIZE = 20;//每页条数

    private XListView mXlvPosts;
    private TextView mTvTotalNum;
    private MyPostAdapter mMyPostAdapter;
    private TextView mTvPublish;
    private ImageView mIvDelete;

    @Override
    protected void initTop() {
        showTitle(R.string.my_posts_title);
        showLeft(R.drawable.common_back);
        // Each tap toggles the adapter's manage mode and flips the publish button and delete icon
        // independently, each from whatever visibility the layout gave it.
        showRightTxt(R.string.my_posts_manage, new BaseTopFragmentActivity.OnRightListener() {
            @Override
            public void onRight() {
                mMyPostAdapter.managePosts();

                if (mTvPublish.getVisibility() == View.VISIBLE) {
                    mTvPublish.setVisibility(View.GONE);
                } else {
                    mTvPublish.setVisibility(View.VISIBLE);
                }

                if (mIvDelete.getVisibility() == View.VISIBLE) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mypost);
    }

    @Override
    protected void initViews() {
        mTvTotalNum = (TextView) findViewById(R.id.my_post_id_total_num);
        mXlvPosts = (XListView) findViewById(R.id.xlv_id_data_list);
        mTvPublish = (TextView) findViewById(R.id.my_post_id_publish);
        mIvDelete = (ImageView) findViewById(R.id.my_post_id_delete);

        // Created with no data; the first getMyPosts call at the end of this method fills it.
        mMyPostAdapter = new MyPostAdapter(this, null);
        mXlvPosts.setAdapter(mMyPostAdapter);

        mXlvPosts.setPullRefreshEnable(true);
        mXlvPosts.setPullLoadEnable(true);
        mXlvPosts.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the listener replaces the list instead of appending to it.
                PAGE_NUM = 1;
                getMyPosts();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request: from page 2 this asks for page 3, and if page 3
                // comes back empty or fails the listener decrements back to 2.
                PAGE_NUM += 1;
                getMyPosts();
            }
        });

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                java.util.List<HotPost> selectedItems = mMyPostAdapter.getSelectedItems();
                // An empty selection only shows a tip and sends no request.
                if (ListUtil.isEmpty(selectedItems)) {
                    OuerUtil.toast(MyPostsActivity.this, R.string.my_posts_delete_posts_null_tips);
                } else {
                    deleteMyPosts(selectedItems);
                }
            }
        });

        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OuerDispatcher.goPublishPostActivity(MyPostsActivity.this, null, null);
            }
        });

        setOnRetryListener(new BaseFullFragmentActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retries with the current PAGE_NUM, which failure handlers have already rolled
                // back.
                getMyPosts();
            }
        });

        getMyPosts();
    }

    /**
     * Wraps each selected post's id in a DeleteItem and sends the list as a Gson JSON string with
     * the user id; the list is final because onComplete uses it to remove the same items from the
     * adapter.
     */
    private void deleteMyPosts(final List<HotPost> selectedItems) {
        List<DeleteItem> idStrs = new ArrayList<DeleteItem>();
        Iterator<HotPost> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            HotPost item = iterator.next();
            idStrs.add(new DeleteItem(item.getPostId()));
        }
        Gson gson = new Gson();

        final WaitingDialog dialog = new WaitingDialog(this, R.string.common_deleting);
        AgnettyFuture future = OuerApplication.mOuerFuture.deleteMyPosts(OuerApplication.mUser
                .getUserId(), gson.toJson(idStrs), new OuerFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                OuerUtil.toast(MyPostsActivity.this, R.string.common_delete_ok);
                mMyPostAdapter.refreshAfterDelete(selectedItems);
                // The total here is the adapter's item count after removal, not the server total
                // that getMyPosts shows, so it counts only posts loaded so far.
                mTvTotalNum.setText(getString(R.string.my_posts_total_num, mMyPostAdapter.getCount()));
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                // Shows the exception's own message when it is non-blank, otherwise a generic
                // delete-failed text.
                if (null != result && null != result.getException()
                        && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(MyPostsActivity.this, result.getException().getMessage());
                } else {
                    OuerUtil.toast(MyPostsActivity.this, R.string.common_delete_fail);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // With no network only the dialog is closed here; nothing is removed from the
                // list.
                dialog.cancel();
            }

        });

        attachDestroyFutures(future);
    }

    private void getMyPosts() {
        AgnettyFuture future = OuerApplication.mOuerFuture.getMyPosts(OuerApplication.mUser
                .getUserId(), PAGE_NUM, PAGE_SIZE, new OuerFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The full-screen loading view appears only while the list is empty; a refresh or
                // load-more over existing items relies on the list's own header or footer.
                if (mMyPostAdapter.getCount() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if (mMyPostAdapter.getCount() == 0) {
                    hideLoading();
                }
                // Both are stopped whichever gesture started the request, since the listener does
                // not track which one did.
                mXlvPosts.stopRefresh();
                mXlvPosts.stopLoadMore();

                // A null attachment is handled the same way as an empty post list.
                MyPosts mp = (MyPosts) result.getAttach();
                if (null != mp) {
                    mTvTotalNum.setText(getString(R.string.my_posts_total_num, mp.getPostTotalNum()));
                    if (ListUtil.isNotEmpty(mp.getMyPosts())) {
                        // Page 1 replaces the adapter data, so a refresh drops old items; any
                        // later page is appended after what is shown.
                        if (PAGE_NUM == 1) {
                            mMyPostAdapter.refresh(mp.getMyPosts());
                        } else {
                            mMyPostAdapter.addData(mp.getMyPosts());
                        }
                    } else {
                        if (PAGE_NUM == 1) {
                            OuerUtil.toast(MyPostsActivity.this, "没有相关数据");
                        } else {
                            OuerUtil.toast(MyPostsActivity.this, "没有更多数据");
                            // Undoes the load-more increment so the next load-more asks for the
                            // same page again.
                            PAGE_NUM--;
                        }
                    }
                } else {
                    if (PAGE_NUM == 1) {
                        OuerUtil.toast(MyPostsActivity.this, "没有相关数据");
                    } else {
                        OuerUtil.toast(MyPostsActivity.this, "没有更多数据");
                        PAGE_NUM--;
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // A failed later page is rolled back; page 1 never drops below 1.
                if (PAGE_NUM > 1) PAGE_NUM--;
                if (mMyPostAdapter.getCount() == 0) {
                    // The retry view is shown only when there is nothing else on screen.
                    showRetry();
                }
                mXlvPosts.stopRefresh();
                mXlvPosts.stopLoadMore();
                if (null != result && null != result.getException()
                        && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(MyPostsActivity.this, result.getException().getMessage());
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                if (PAGE_NUM > 1) PAGE_NUM--;
                if (mMyPostAdapter.getCount() == 0) {
                    showRetry();
                }
                mXlvPosts.stopRefresh();
                mXlvPosts.stopLoadMore();
            }

        });

        // The request future is passed to attachDestroyFutures, as in deleteMyPosts.
        attachDestroyFutures(future);
    }
}
