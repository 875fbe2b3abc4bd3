package com.torbeno.android.imei.data.cache;

import android.content.SharedPreferences;

/**
 * 
 * ClassName: Cache
 * Function:缓存接口类
 */
public interface Cache<T> {

    /**
     * Value type and storage are decided by each implementation.
     */
    public T getData();

    /**
     * save the data in memory and disk
     * 
     * @param data
     */
    public void save(T data);

    /**
     * save the data and set the data's expired time
     * 
     * @param data
     * @param expired
     */
    public void save(T data, long expired);

    /**
     * save the data in memory and disk
     * 
     * @param data
     */
    public void save(T data, String etag);

    /**
     * save the data and set the data's expired time
     * 
     * @param data
     * @param expired
     */
    public void save(T data, long expired, String etag);

    /**
     * clear the cache in memory and disk
     */
    public void clear();

    /**
     * clear the cache in memory
     */
    public void clearInMemory();

    /**
     * clear the cache in disk
     */
    public void clearInDisk();

    /**
     * Compares against the expired time given to save(data, expired, ...).
     */
    public boolean hasExpired();

    public long getExpired();

    /**
     * HTTP entity tag stored with the data, used for conditional refetches.
     */
    public String getEtag();

    /**
     * Changes are reported through SharedPreferences, so listeners see disk writes.
     */
    public void registerCacheChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    public void unregisterCacheChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

}
