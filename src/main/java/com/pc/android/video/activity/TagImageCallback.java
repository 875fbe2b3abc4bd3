/*
 * Image-loader callback for range preloads. It ignores the passed target and finds the grid cell
 * whose tag equals the loaded URL, so a recycled cell now tagged with another URL is left alone.
 */
package com.pc.android.video.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pc.android.core.image.ImageCallback;

class TagImageCallback
        implements ImageCallback<ImageView> {

    final VideoAdapter adapter;

    TagImageCallback(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(ImageView target, String url,
                  Bitmap bitmap) {
        ImageView imageView = this.adapter.gridView.findViewWithTag(url);
        if ((imageView == null) || (bitmap == null)) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
