/*
 * Builds the list screen as a FrameLayout that stacks a PullToRefreshView wrapping the GridView
 * under a centred ProgressBar. Callers set columns and the adapter, hide the spinner through
 * setProgressVisibility once the first page is in, and pass load-more requests to the wrapper.
 * They answer each request with onLoadComplete.
 */
package com.pc.android.video.view.moible;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.video.view.pull.OnLoadMoreListener;
import com.pc.android.video.view.pull.PullToRefreshView;

/**
 * The video list screen: a grid with load-more at its end, and a spinner in the middle for the
 * first page.
 */
public class MainLayout extends FrameLayout {

    private final GridView gridView;
    private final PullToRefreshView pullView;
    private final ProgressBar progressBar;

    public MainLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        gridView = new GridView(context);
        // One 6dp gap, converted to pixels, serves as the column spacing, the row spacing and the
        // padding round the grid.
        int space = DimenUtil.dpToPx(context, 6);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        gridView.setPadding(space, space, space, space);
        // Columns stretch to share the width that is left after spacing and padding.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // The grid goes inside the wrapper rather than being added here, and the wrapper takes
        // over the grid's scroll listener.
        pullView = new PullToRefreshView(context, gridView);
        addView(pullView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        // Added after the wrapper, so it draws on top of the grid.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * An adapter that is also a scroll listener gets the grid's scroll events.
     */
    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
        // The scroll listener goes to the wrapper, not the grid, because the wrapper already holds
        // the grid's single scroll listener slot and forwards every event.
        if (adapter instanceof AbsListView.OnScrollListener) {
            pullView.setOnScrollListener((AbsListView.OnScrollListener) adapter);
        }
    }

    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setNumColumns(int columns) {
        gridView.setNumColumns(columns);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        pullView.setOnLoadMoreListener(listener);
    }

    /**
     * Hides the footer spinner and lets the next scroll to the end ask for more.
     */
    public void onLoadComplete() {
        pullView.loadComplete();
    }
}
