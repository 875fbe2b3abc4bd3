/*
 * Empties every cache layer in turn on the worker thread: the cache factory's entries, the whole
 * CachePreferences file, and the image loader's memory and disk caches. It then completes the
 * future with no result.
 */
package com.torbeno.android.imei.future.handler.local;

import android.content.Context;

import com.torbeno.android.agnetty.future.local.LocalEvent;
import com.torbeno.android.imei.data.cache.CachePreferences;
import com.torbeno.android.imei.future.base.OuerLocalHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

/**
 * Clears the data caches (memory and disk) and the image loader's memory and disk caches.
 */
public class ClearCacheHandler extends OuerLocalHandler {

    public ClearCacheHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(LocalEvent evt) throws Exception {
        OuerApplication.mCacheFactory.clear();
        // The per-category caches are keyed by category id, which the factory's sweep cannot
        // name; they all live in the cache file, so it is emptied as a whole.
        new CachePreferences(mContext).clear();
        // The image loader is cleared after the data caches; if any step throws, the later ones
        // are skipped and the future is not completed here.
        OuerApplication.mImageLoader.clearMemoryCache();
        OuerApplication.mImageLoader.clearDiskCache();
        evt.getFuture().commitComplete(null);
    }

}
