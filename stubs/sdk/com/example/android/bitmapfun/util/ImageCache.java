// Stand-in for bitmapfun's ImageCache (the Android "Displaying Bitmaps Efficiently" sample): a memory
// and disk cache of images, here handed to universal-image-loader. It holds the UIL setup of the
// cache (memory cache size, disk cache in the app's cache dir under uniqueName) that ImageFetcher uses.
package com.example.android.bitmapfun.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageCache {
    final ImageLoaderConfiguration mConfiguration;
    /** Every image fetched through this cache is kept in memory and on disk. */
    final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public ImageCache(Context context, ImageCacheParams cacheParams) {
        File diskCacheDir = new File(StorageUtils.getCacheDirectory(context), cacheParams.uniqueName);
        mConfiguration = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheSize(cacheParams.memCacheSize)
                .diskCache(new UnlimitedDiskCache(diskCacheDir))
                .defaultDisplayImageOptions(mOptions)
                .build();
    }

    /** Where and how much to cache. */
    public static class ImageCacheParams {
        public String uniqueName;
        public int memCacheSize = 5 * 1024 * 1024;

        public ImageCacheParams(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }
}
