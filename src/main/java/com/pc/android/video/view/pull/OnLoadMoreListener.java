/*
 * Callback that PullToRefreshView calls at most once until its loadComplete runs.
 */
package com.pc.android.video.view.pull;

public interface OnLoadMoreListener {

    /**
     * The list was scrolled to its end; call onLoadComplete on the layout when the page is in.
     */
    void onLoadMore(PullToRefreshView view);
}
