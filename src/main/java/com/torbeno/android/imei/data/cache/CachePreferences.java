/*
 * BasePreferences subclass for cache data; the one-argument constructor uses the name
 * "imei_cache", the other takes a caller-given name.
 */
package com.torbeno.android.imei.data.cache;

import android.content.Context;

import com.torbeno.android.imei.data.pref.BasePreferences;

public class CachePreferences extends BasePreferences {
    
    private static final String PREFERENCES_NAME = "imei_cache";

    public CachePreferences(Context context) {
        super(context, PREFERENCES_NAME);
    }

    public CachePreferences(Context context, String fileName) {
        super(context, fileName);
    }

}
