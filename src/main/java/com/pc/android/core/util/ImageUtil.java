/*
 * Builds drawables and bitmaps from streams, assets and colours. Both stream-reading methods close
 * the stream they read, whether decoding succeeds or throws, so a caller must not reuse that
 * stream afterwards.
 */
package com.pc.android.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * Decodes and closes the stream.
     */
    @SuppressWarnings("deprecation")
    public static Drawable decodeDrawable(InputStream in) throws IOException {
        try {
            // The constructor without Resources is deprecated, hence the suppression.
            // BitmapFactory returns null for data it cannot decode, and that null is passed on to
            // the drawable.
            return new BitmapDrawable(BitmapFactory.decodeStream(in));
        } finally {
            in.close();
        }
    }

    /**
     * A rounded rectangle filled with fillColor, with a 1px border of strokeColor unless it is 0.
     */
    public static Drawable createRoundDrawable(int radius, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels, not dp, so convert it with DimenUtil.dpToPx first.
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        if (strokeColor != 0) {
            // The stroke is one pixel wide at any screen density.
            drawable.setStroke(1, strokeColor);
        }
        return drawable;
    }

    public static Bitmap loadAssetBitmap(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            // Gives null when the asset is not a decodable image; a missing asset throws from open
            // instead.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
