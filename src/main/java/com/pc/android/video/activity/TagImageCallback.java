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
    public void onLoaded(ImageView paramImageView, String paramString,
                  Bitmap paramBitmap) {
        // Looks the view up by URL tag, so a bitmap only lands on a cell still showing that URL;
        // null means it is off screen.
        ImageView imageView = (ImageView) this.adapter.gridView.findViewWithTag(paramString);
        if ((imageView == null) || (paramBitmap == null)) {
            return;
        }
        imageView.setImageBitmap(paramBitmap);
    }
}
