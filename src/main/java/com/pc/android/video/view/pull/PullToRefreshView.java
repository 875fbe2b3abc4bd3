/*
 * Wraps a list in a vertical LinearLayout with a footer spinner and becomes the list's scroll
 * listener. onScroll records whether the last item is visible. When scrolling then settles there,
 * onScrollStateChanged shows the footer and asks the listener for more, and the loading flag
 * blocks repeats until loadComplete clears it. Every event goes first to the optional
 * scrollListener.
 */
package com.pc.android.video.view.pull;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A vertical box holding a list and a footer spinner. Scrolling the list to its end asks the
 * listener for more; the footer shows until loadComplete.
 */
public class PullToRefreshView extends LinearLayout implements AbsListView.OnScrollListener {

    private final ProgressBar footer;
    private OnLoadMoreListener listener;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Set when more is requested and cleared only by loadComplete.
     */
    private boolean loading;
    private boolean atEnd;

    public PullToRefreshView(Context context, AbsListView list) {
        super(context);
        setOrientation(VERTICAL);
        // Height 0 with weight 1 gives the list all the space the footer does not need, so the
        // footer stays visible below it.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new ProgressBar(context);
        footer.setVisibility(View.GONE);
        LayoutParams fp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(footer, fp);
        // This takes the list's single scroll listener slot, so any other listener must be
        // registered through setOnScrollListener.
        list.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Also told every scroll event of the list (the adapter uses them to load images).
     */
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void loadComplete() {
        loading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
        // Acting only when idle means a fling through the end asks once it stops, not on every
        // frame; with no listener nothing happens and loading stays false.
        if (scrollState == SCROLL_STATE_IDLE && atEnd && !loading && listener != null) {
            loading = true;
            footer.setVisibility(View.VISIBLE);
            listener.onLoadMore(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // With 10 items and 6 visible from index 4, 4 + 6 = 10 >= 10, so the list is at its end;
        // an empty list never counts.
        atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
