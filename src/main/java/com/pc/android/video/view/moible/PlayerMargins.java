/*
 * Mutable holder of four pixel margins, each zero until set.
 */
package com.pc.android.video.view.moible;

/**
 * Margins of the framed (portrait) player, in pixels.
 */
public class PlayerMargins {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
