/*
 * Lists the user's collected articles page by page and lets them be deleted in batches.
 * getArticles requests page PAGE_NUM of PAGE_SIZE items for the current user, replacing the
 * adapter's data for page 1 and appending for later pages, while pull refresh resets the page to 1
 * and load more advances it. The total from each response, and the reduced total after a delete,
 * is passed to an optional OnUpdateArticleTabListener as formatted title text. manageArticle
 * switches the adapter in or out of its managed state and shows the delete bar, whose click sends
 * the selected ids to deleteArticle.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.Article;
import com.torbeno.android.imei.data.bean.base.ArticleItem;
import com.torbeno.android.imei.data.bean.base.DeleteItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.adapter.CollectedArticleAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;
import com.torbeno.android.imei.utils.OuerUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectedArticleFragment extends BaseFullFragment {
	
	private Activity mAct;
    private XListView mXlvArticles;
    private CollectedArticleAdapter mArticleAdapter;
    /**
     * PAGE_NUM is 1-based, is changed before a request is sent, and is stepped back on failure;
     * PAGE_SIZE stays 20 for every page.
     */
    private int PAGE_NUM = 1;
    private int PAGE_SIZE = 20;
    /**
     * mArticleNum keeps the last non-zero total passed to the listener and is used to redraw the
     * tab title when a response carries no Article; mTotalNum tracks the current total and is
     * reduced locally after deletes.
     */
    private int mArticleNum;
    private int mTotalNum;
    
    private LinearLayout mLlDelete;

    /**
     * Receives the tab title already formatted from R.string.collection_info_title and the current
     * total.
     */
    public interface OnUpdateArticleTabListener {
    	public void OnUpdateArticleTab(String msg);
    }

	private OnUpdateArticleTabListener mOnUpdateArticleTabListener;
    
	@Override
    protected void initLayout() {
        this.setContentView(R.layout.fragment_collect_articles);
    }

    public void setOnUpdateArticleTabListener(
			OnUpdateArticleTabListener mOnUpdateArticleTabListener) {
		this.mOnUpdateArticleTabListener = mOnUpdateArticleTabListener;
	}

	@Override
    protected void initViews() {
    	mAct = getActivity();
    	
        mXlvArticles = (XListView)findViewById(R.id.xlv_id_data_list_2);
        mXlvArticles.setPullRefreshEnable(true);
        mXlvArticles.setPullLoadEnable(true);
        
        mLlDelete = (LinearLayout)findViewById(R.id.collect_article_id_delete);
        
        // The adapter starts without data, and the first getArticles call below fills it.
        mArticleAdapter = new CollectedArticleAdapter(mAct, null);
        mXlvArticles.setAdapter(mArticleAdapter);
        mXlvArticles.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, so the completed response replaces the list instead
				// of appending to it.
				PAGE_NUM = 1;
				getArticles();
			}

			@Override
			public void onLoadMore() {
				// The page number advances before the request; if it fails, onException or
				// onNetUnavaiable step it back. For example, at page 2 load more sets 3, a failure
				// returns it to 2, and the next pull requests page 3 again.
				PAGE_NUM += 1;
				getArticles();
			}
        });
        
        //请求数据
        getArticles();
        
        // Retry reuses the current PAGE_NUM, which a failure has already stepped back.
        this.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getArticles();
            }
        }); 
        
        mLlDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty selection only shows a tip and sends nothing; otherwise the selected
				// items are deleted.
				List<ArticleItem> items = mArticleAdapter.getSelectedItems();
				
				if (ListUtil.isEmpty(items) && items.size() == 0) {
					OuerUtil.toast(mAct, R.string.collection_delete_article_null_tips);
					return;
				}
				
				deleteArticles(items);
			}
       
       });
    }
    
    private void deleteArticles(final List<ArticleItem> items) {
    	// Only ids go to the server: each item becomes a DeleteItem, and Gson serializes the list
    	// into one JSON array string.
    	List<DeleteItem> idStrs = new ArrayList<DeleteItem>();
    	for (ArticleItem item : items) {
    		idStrs.add(new DeleteItem(item.getId()));
    	}
    	
    	Gson mGson = new Gson();
    	final WaitingDialog dialog = new WaitingDialog(mAct, R.string.common_deleting);
    	AgnettyFuture future = OuerApplication.mOuerFuture.deleteArticle(
    			OuerApplication.mUser.getUserId(), 
    			mGson.toJson(idStrs), 
    			new OuerFutureListener(mAct) {
    	    
			@Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The waiting dialog is shown when the request starts and cancelled in every
                // terminal callback: success, error or no network.
                dialog.show();
            }
    		
    		@Override
    		public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                OuerUtil.toast(mAct, R.string.common_delete_ok);
                // The local list and count are updated from the items that were sent, not from the
                // server's reply; for example, a total of 25 with 3 deleted becomes 22, and the
                // tab title shows 22.
                mArticleAdapter.refreshAfterDelete(items);
                mTotalNum -= items.size();
                if (mOnUpdateArticleTabListener != null) {
                	mOnUpdateArticleTabListener.OnUpdateArticleTab(getString(R.string.collection_info_title, mTotalNum));
                }
    		}
    		
    		@Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                
                // A non-blank exception message is shown as it is; otherwise a generic delete
                // failure message appears.
                if (result != null && result.getException() != null
                        && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(mAct, result.getException().getMessage());
                } else {
                    OuerUtil.toast(mAct, R.string.common_delete_fail);
                }
            }
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }
    	});
    	// The future is passed to attachDestroyFutures in the base fragment, as with every request
    	// here.
    	attachDestroyFutures(future);
    }
    
    private void getArticles() {
       AgnettyFuture future = OuerApplication.mOuerFuture.getArticles(
               OuerApplication.mUser.getUserId(), 
               PAGE_NUM, 
               PAGE_SIZE, 
               new OuerFutureListener(mAct) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                
                // The full-screen loading state appears only when the list is empty, so a refresh
                // with rows already shown keeps them visible.
                if (mArticleAdapter.getCount() == 0) {
                    showLoading();
                }
            }
            
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                
                if (mArticleAdapter.getCount() == 0) {
                    hideLoading();
                }
                // Both stop calls run on every completion, since the code does not track whether a
                // refresh or a load more started the request.
                mXlvArticles.stopRefresh();
                mXlvArticles.stopLoadMore();
                
                Article article = (Article) result.getAttach();
                if (article != null) {
                	mTotalNum = article.getTotalNum();
					
					// A zero total shows a no-more-data toast and leaves the adapter contents as
					// they were.
					if (mTotalNum != 0) {
						if (mOnUpdateArticleTabListener != null) {
							mArticleNum = article.getTotalNum();
							mOnUpdateArticleTabListener.OnUpdateArticleTab(getString(R.string.collection_info_title, article.getTotalNum()));
						}
						
						if (ListUtil.isNotEmpty(article.getArticles())) {
							// Page 1 replaces the adapter data and any later page appends. An
							// empty page leaves the list unchanged and shows a no-data toast on
							// page 1 or a no-more-data toast on later pages.
							if (PAGE_NUM == 1) {
								mArticleAdapter.refresh(article.getArticles());
								
							} else{
								mArticleAdapter.addData(article.getArticles());
							}
						} else {
							if (PAGE_NUM == 1) {
								OuerUtil.toast(mAct, "没有相关数据");
							} else {
								OuerUtil.toast(mAct, "没有更多数据");
							}
						}
					} else {
						OuerUtil.toast(mAct, "没有更多数据");
					}
                }
                
                // Without an Article in the result, the tab title is redrawn from mArticleNum and
                // the same page-dependent toast is shown.
                if(article == null) {
                	Toast.makeText(mAct, String.valueOf(mArticleNum), Toast.LENGTH_LONG);
					if (mOnUpdateArticleTabListener != null) {
						mOnUpdateArticleTabListener.OnUpdateArticleTab(getString(R.string.collection_info_title, mArticleNum));
					}
					if (PAGE_NUM == 1) {
						OuerUtil.toast(mAct, "没有相关数据");
					} else {
						OuerUtil.toast(mAct, "没有更多数据");
					}
                }
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                
                // The retry view replaces the screen only when nothing is loaded; otherwise the
                // rows stay and only the pull indicators stop.
                if (mArticleAdapter.getCount() == 0) {
                    showRetry();
                }
                mXlvArticles.stopRefresh();
                mXlvArticles.stopLoadMore();
                // Page 1 is never stepped below 1.
                if (PAGE_NUM > 1) PAGE_NUM--;
                
                if (result != null && result.getException() != null
                        && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(mAct, result.getException().getMessage());
                }
            }
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                
                if (mArticleAdapter.getCount() == 0) {
                    showRetry();
                }
                mXlvArticles.stopRefresh();
                mXlvArticles.stopLoadMore();
                if (PAGE_NUM > 1) PAGE_NUM--;
            }
        });
        attachDestroyFutures(future);
    }

	public void manageArticle() {
		// With an empty list the call does nothing, so the delete bar cannot appear when there is
		// nothing to select.
		if (mArticleAdapter.getCount() != 0) {
			// The adapter flips its managed state on each call, and the delete bar follows it:
			// visible in managed state, gone otherwise.
			mArticleAdapter.manageArticles();
			if (mArticleAdapter.isManagedState()) {
				//显示删除
				mLlDelete.setVisibility(View.VISIBLE);
			} else {
				//缩回
				mLlDelete.setVisibility(View.GONE);
			}
		}
	}
}
