/*
 * Image-loader callback used by VideoAdapter.getView. It puts the loaded bitmap straight into the
 * ImageView it was requested for, and does nothing when the view or the bitmap is null.
 */
package com.pc.android.video.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pc.android.core.image.ImageCallback;

class ImageSetCallback
        implements ImageCallback<ImageView> {

    final VideoAdapter adapter;

    ImageSetCallback(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(ImageView imageView, String url, Bitmap bitmap) {
        if ((imageView == null) || (bitmap == null)) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
