/*
 * Hands the stream straight to the platform's BitmapFactory and returns the decoded bitmap.
 */
package com.torbeno.android.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes WebP images for WebpImageDecoder. The platform's BitmapFactory reads WebP itself, so the
 * stream is decoded through it.
 */
public class WebpFactory {

    /** Returns null when the stream is not an image BitmapFactory can decode. */
    public static Bitmap decode(InputStream is) {
        // The stream is read but not closed here.
        return BitmapFactory.decodeStream(is);
    }
}
