/*
 * Immutable width and height pair that ImageLoader compares against when it picks a decode sample
 * size.
 */
package com.pc.android.core.image.config;

/**
 * The size images are decoded down to (at least this big, in pixels).
 */
public class ImageSize {

    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
