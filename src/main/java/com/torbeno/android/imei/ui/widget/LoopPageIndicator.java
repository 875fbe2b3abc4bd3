/*
 * Draws a row of page dots, one ImageView per page, centred horizontally, with the current page's
 * dot using the focus drawable and every other dot the normal one. initIndicator stores the page
 * count and both drawables and then calls refreshIndicator, which rebuilds the whole row on each
 * call.
 */
package com.torbeno.android.imei.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LoopPageIndicator extends LinearLayout {

    private Drawable mFocusDrawable;

    private Drawable mNormalDrawable;

    /**
     * Stays zero until initIndicator runs, so refreshIndicator called before it builds no dots.
     */
    private int mTotalPage = 0;

    private int mCurPageNum = 0;

    private Context mContext;

    public LoopPageIndicator(Context context) {
        super(context);
        mContext = context;
    }

    public LoopPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initIndicator(int curPage, int totalPage, int normalDrawable, int focusDrawable) {
        mTotalPage = totalPage;
        mNormalDrawable = getResources().getDrawable(normalDrawable);
        mFocusDrawable = getResources().getDrawable(focusDrawable);
        refreshIndicator(curPage);
    }

    public void refreshIndicator(int curPage) {
        mCurPageNum = curPage;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Dropping the old dots first keeps the child count equal to mTotalPage across repeated
        // refreshes.
        removeAllViews();

        for (int i = 0; i < mTotalPage; ++i) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so neighbouring dots sit 6 px apart.
            layoutParams.leftMargin = 3;
            layoutParams.rightMargin = 3;
            ImageView newPageImageView = new ImageView(mContext);
            // A curPage outside 0 to mTotalPage-1 leaves every dot normal; for example, curPage 5
            // with 3 pages highlights none.
            if (i == mCurPageNum) {
                newPageImageView.setBackgroundDrawable(mFocusDrawable);
            } else {
                newPageImageView.setBackgroundDrawable(mNormalDrawable);
            }
            addView(newPageImageView, layoutParams);
        }
    }
}
