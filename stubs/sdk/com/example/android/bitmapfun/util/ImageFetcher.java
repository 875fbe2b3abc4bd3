// Stand-in for bitmapfun's ImageFetcher: fetches an image from a URL, scaled down to about the
// requested size, through its ImageCache into an ImageView. The fetching is handed to the shared
// universal-image-loader (ImageLoader.getInstance()); if the app has not set that loader up yet, it is
// set up with the ImageCache's configuration.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageFetcher {
    private final ImageSize mImageSize;
    private ImageCache mImageCache;

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        mImageSize = new ImageSize(imageWidth, imageHeight);
    }

    public void setImageCache(ImageCache imageCache) {
        mImageCache = imageCache;
    }

    /** Loads in the background and shows the image in imageView when it is ready. */
    public void loadImage(String url, ImageView imageView) {
        // This stub needs setImageCache called first, as mImageCache is always read; bitmapfun's
        // ImageWorker loads without a cache when none is set.
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(mImageCache.mConfiguration);
        }
        loader.displayImage(url, new ImageViewAware(imageView), mImageCache.mOptions, mImageSize, null, null);
    }
}
