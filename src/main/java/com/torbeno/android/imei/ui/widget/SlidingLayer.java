/*
 * Shows and hides a panel by moving its horizontal translation between 0 (open) and one full width
 * toward its side (closed), and by switching its visibility. openLayer and closeLayer each cancel
 * any running slide first and set mOpened at once, so isOpened reports the requested state even in
 * the middle of an animation. The closing slide hides the panel at its end only if no open came in
 * meanwhile.
 */
package com.torbeno.android.imei.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel that slides in over the screen from the side it sticks to and slides back out. It starts
 * closed (hidden); while open it takes the touches that land on it.
 */
public class SlidingLayer extends FrameLayout {

    /**
     * closedOffset treats every value other than STICK_TO_LEFT as the right side, so an unknown
     * value behaves like STICK_TO_RIGHT.
     */
    public static final int STICK_TO_RIGHT = -1;
    public static final int STICK_TO_LEFT = -2;

    /** Slide time in ms. */
    private static final long SLIDE_DURATION = 300;

    private int mStickTo = STICK_TO_RIGHT;

    private boolean mOpened;

    public SlidingLayer(Context context) {
        super(context);
        init();
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A clickable FrameLayout consumes the touches that land on it, so while open they don't
        // fall through to the views beneath.
        setClickable(true);
        // INVISIBLE rather than GONE keeps the panel in layout, so getWidth has a real value when
        // the first smooth open runs.
        setVisibility(INVISIBLE);
    }

    /**
     * The side the layer comes in from: {@link #STICK_TO_LEFT} or {@link #STICK_TO_RIGHT}.
     */
    public void setStickTo(int stickTo) {
        // Takes effect from the next open or close; a panel already at rest keeps its current
        // offset.
        mStickTo = stickTo;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void openLayer(boolean smoothAnim) {
        mOpened = true;
        animate().cancel();
        setVisibility(VISIBLE);
        // Before the first layout the width is 0, so there is nothing to slide and the panel just
        // appears in place.
        if (smoothAnim && getWidth() > 0) {
            // Starting from the closed offset makes every smooth open a full slide in, e.g. from
            // +480 to 0 for a 480 px wide right panel, even if it was only part way out.
            setTranslationX(closedOffset());
            animate().translationX(0).setDuration(SLIDE_DURATION).start();
        } else {
            setTranslationX(0);
        }
    }

    public void closeLayer(boolean smoothAnim) {
        mOpened = false;
        animate().cancel();
        if (smoothAnim && getWidth() > 0) {
            animate().translationX(closedOffset()).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Keeps the end of this slide from hiding the panel when openLayer was called
                    // again before the slide finished.
                    if (!mOpened) {
                        setVisibility(INVISIBLE);
                    }
                }
            }).start();
        } else {
            setTranslationX(closedOffset());
            setVisibility(INVISIBLE);
        }
    }

    /** Where the layer rests when closed: just outside its side of the screen. */
    private float closedOffset() {
        // E.g. a 480 px wide panel rests at -480 on the left side and at +480 on the right.
        return mStickTo == STICK_TO_LEFT ? -getWidth() : getWidth();
    }
}
