/*
 * Extends ListView with a pull-down header and a pull-up footer, both driven from onTouchEvent.
 * While the list sits at its top, finger movement grows the header's visible height; at its end,
 * it grows the footer's bottom margin; on release onTouchEvent either starts a refresh or a
 * load-more through the screen's IXListViewListener, or springs the row back. Header and Footer
 * share the STATE_ constants to choose spinner and hint, and the two busy flags block a second
 * start until stopRefresh or stopLoadMore clears them. Load-more stays off until
 * setPullLoadEnable(true), and the footer row exists only once setAdapter has run.
 */
package com.torbeno.android.imei.ui.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. The refresh header is always the first row (so
 * item positions start at 1); the load-more footer is the last row, added with the adapter.
 * Pulling the header down past its height and letting go starts a refresh; tapping the footer,
 * or pulling the list up past its end and letting go, loads more. The screen ends either with
 * stopRefresh / stopLoadMore when its data has come.
 */
public class XListView extends ListView implements PLA_AdapterView<ListAdapter> {

    /** The screen's callbacks for the two gestures. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Finger moves are divided by this, so the header follows the finger more slowly. */
    private static final float OFFSET_RATIO = 1.8f;

    /** How far (dp) the list must be pulled up past its end to load more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * Shared by Header and Footer: NORMAL shows the pull hint, READY the release hint, LOADING the
     * spinner with the busy hint.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private IXListViewListener mListViewListener;

    /**
     * -1 means no gesture in progress; onTouchEvent resets it on release or cancel and reseeds it
     * from the next event, so the first move after a missed down gives a delta of 0 rather than a
     * jump from an old position.
     */
    private float mLastY = -1;

    private Header mHeaderView;
    private Footer mFooterView;
    /**
     * Set by the first setAdapter; the pull-up branch of onTouchEvent requires it, so a list
     * without the footer row never treats its last row as the footer.
     */
    private boolean mIsFooterReady;

    private boolean mEnablePullRefresh = true;
    /**
     * Busy flags, true from the start of a refresh or load-more until stopRefresh or stopLoadMore;
     * while one is set the row keeps its loading state and a new start is ignored.
     */
    private boolean mPullRefreshing;
    /**
     * Off until the screen calls setPullLoadEnable(true), because init turns it off and hides the
     * footer content.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderView = new Header(context);
        // Added in init, so the header is row 0 before any adapter arrives; not selectable, so
        // clicks on it don't reach the item listener.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new Footer(context);
        // A tap on the footer goes through startLoadMore, which ignores it while load-more is off
        // or already running.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, after any footers the screen added before
        if (!mIsFooterReady) {
            // The footer is added before super.setAdapter, as ListView on older platforms
            // requires; a second setAdapter call keeps the single footer.
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * Item clicks (positions counted with the header row) go to the given listener.
     */
    public void setOnItemClickListener(final PLA_AdapterView.OnItemClickListener listener) {
        // null clears the platform listener instead of wrapping a null one.
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed on as ListView reports it, counting the header row: the
                // first data item arrives as 1.
                listener.onItemClick(XListView.this, view, position, id);
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Folds away a header already pulled out, and onTouchEvent then ignores pulls; the
            // busy flag is left alone, so a running refresh still needs stopRefresh.
            mHeaderView.setVisibleHeight(0);
        }
    }

    /** With load-more off the footer row is empty and does nothing. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Turning load-more off also drops a running load-more, so a later enable starts from
            // the normal state.
            mPullLoading = false;
            mFooterView.hide();
        } else {
            mFooterView.show();
            mFooterView.setState(STATE_NORMAL);
        }
    }

    /** Ends a refresh: the header folds away. */
    public void stopRefresh() {
        // With the flag cleared first, resetHeaderHeight takes its hide branch: height 0 and the
        // normal hint. Called while no refresh runs, it just hides the header.
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        resetHeaderHeight();
    }

    /** Ends a load-more: the footer shows 查看更多 again. */
    public void stopLoadMore() {
        // A call while nothing loads changes nothing.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(STATE_NORMAL);
        }
    }

    /** Starts a load-more, as a tap on the footer does. */
    private void startLoadMore() {
        // Guards both the footer tap and the release in onTouchEvent, so onLoadMore runs at most
        // once per load until stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void startRefresh() {
        // onTouchEvent checks mPullRefreshing before calling this; the header is pinned at its
        // full content height, and resetHeaderHeight keeps it there while the refresh runs.
        mPullRefreshing = true;
        mHeaderView.setState(STATE_LOADING);
        mHeaderView.setVisibleHeight(mHeaderView.mContentHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void updateHeaderHeight(float delta) {
        // The visible height is kept in the container's layout height, so the delta adds to the
        // current height; setVisibleHeight clamps at 0, so pushing up past zero just closes the
        // header.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // The hint turns to release once the header is pulled past its full 60 dp content
            // height; during a refresh it stays in the loading state.
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.mContentHeight
                    ? STATE_READY : STATE_NORMAL);
        }
        // Keeps row 0, the header, selected at the top while its height changes.
        setSelection(0);
    }

    /** Back to hidden, or to exactly the header height while refreshing. */
    private void resetHeaderHeight() {
        if (mPullRefreshing) {
            mHeaderView.setVisibleHeight(mHeaderView.mContentHeight);
        } else {
            mHeaderView.setVisibleHeight(0);
            mHeaderView.setState(STATE_NORMAL);
        }
    }

    private void updateFooterHeight(float delta) {
        // Current margin plus the upward movement; setBottomMargin clamps a negative result to 0,
        // e.g. a 70 px margin with -100 ends at 0.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // The threshold is compared in pixels: at density 2.0, 50 dp is 100 px, so a margin of
            // 101 px shows the release hint.
            mFooterView.setState(height > dp(PULL_LOAD_MORE_DELTA) ? STATE_READY : STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No gesture seen yet, or reset after the last release: start from this event's position
        // so the first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta free of the list itself moving under the
                // finger while the header grows.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, a downward move (positive delta) opens the header, and once it is
                // open any move resizes it; e.g. a 90 px move down adds 50 px at OFFSET_RATIO 1.8.
                // Returning true keeps ListView from scrolling by the same move.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // top of the list: the header follows the finger
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    return true;
                } else if (mEnablePullLoad && mIsFooterReady
                        && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // end of the list: the footer lifts with the finger
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                    // The footer is showing and either its margin is already out or the finger
                    // moves up; the sign is flipped so an upward move grows the margin, e.g. a
                    // move of -36 px adds 20 px.
                    return true;
                }
                break;
            // Every action other than down and move, that is release or cancel, ends the gesture.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && mHeaderView.getVisibleHeight() > 0) {
                    // Released past the full header height (e.g. 61 dp against 60 dp) starts a
                    // refresh; resetHeaderHeight then pins the header at 60 dp for the refresh or
                    // folds it to 0.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.mContentHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (mFooterView.getBottomMargin() > 0) {
                    // The same 50 dp threshold as the release hint starts a load-more; the margin
                    // snaps back to 0 in either case.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > dp(PULL_LOAD_MORE_DELTA)) {
                        startLoadMore();
                    }
                    mFooterView.setBottomMargin(0);
                }
                break;
        }
        // The event still reaches ListView for releases and ordinary moves, so scrolling and item
        // clicks behave as usual.
        return super.onTouchEvent(ev);
    }

    private int dp(float value) {
        // Converts dp to whole pixels, truncated: 60 dp at density 1.5 is 90 px, 50 dp at 1.33 is
        // 66 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Row with a spinner and a hint, seen only while the list is pulled down or refreshing. The
     * visible part is a box whose height grows from 0; the hint sits at the bottom of it.
     */
    private class Header extends LinearLayout {
        /**
         * The box whose layout height is the header's visible height; its child keeps a fixed 60
         * dp, and Gravity.BOTTOM keeps that child's bottom, the hint, in view while the box grows
         * from 0.
         */
        private final LinearLayout mContainer;
        private final ProgressBar mProgress;
        private final TextView mHint;
        /**
         * Full header height: the release threshold and the height held during a refresh.
         */
        final int mContentHeight = dp(60);

        Header(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mContainer = new LinearLayout(context);
            mContainer.setGravity(Gravity.BOTTOM);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            content.addView(mProgress);
            mHint = new TextView(context);
            mHint.setTextColor(Color.GRAY);
            mHint.setPadding(dp(8), 0, 0, 0);
            content.addView(mHint);
            mContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
            // Starts at height 0, so the header row is hidden until pulled.
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            mHint.setText(state == STATE_LOADING ? "正在刷新..." : state == STATE_READY ? "松开刷新" : "下拉刷新");
        }

        int getVisibleHeight() {
            return mContainer.getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            // Negative heights are clamped to 0; requestLayout is needed because changing the
            // LayoutParams field alone doesn't re-measure the row.
            mContainer.getLayoutParams().height = Math.max(height, 0);
            mContainer.requestLayout();
        }
    }

    /** Row with the load-more hint; its bottom margin grows while the list is pulled up. */
    private class Footer extends LinearLayout {
        /**
         * The bottom margin of this content is the footer's pull distance; the outer row grows
         * with it.
         */
        private final LinearLayout mContent;
        private final ProgressBar mProgress;
        private final TextView mHint;

        Footer(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mContent = new LinearLayout(context);
            mContent.setOrientation(HORIZONTAL);
            mContent.setGravity(Gravity.CENTER);
            mContent.setPadding(0, dp(12), 0, dp(12));
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            mContent.addView(mProgress);
            mHint = new TextView(context);
            mHint.setTextColor(Color.GRAY);
            mHint.setPadding(dp(8), 0, 0, 0);
            mContent.addView(mHint);
            addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            mHint.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开载入更多" : "查看更多");
        }

        int getBottomMargin() {
            // A LinearLayout.LayoutParams, the type the constructor's addView gave it.
            return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
        }

        void setBottomMargin(int height) {
            ((LayoutParams) mContent.getLayoutParams()).bottomMargin = Math.max(height, 0);
            mContent.requestLayout();
        }

        void hide() {
            // Only the content goes, so the footer row stays in the list as an empty row, and it
            // is made unclickable.
            mContent.setVisibility(GONE);
            setClickable(false);
        }

        void show() {
            mContent.setVisibility(VISIBLE);
            setClickable(true);
        }
    }
}
