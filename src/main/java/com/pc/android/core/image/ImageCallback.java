/*
 * Receives each finished image load along with the caller's target and the requested URL.
 */
package com.pc.android.core.image;

import android.graphics.Bitmap;

/**
 * Gets a loaded image on the main thread; bitmap is null when it could not be loaded.
 */
public interface ImageCallback<T> {

    void onLoaded(T target, String url, Bitmap bitmap);
}
