/*
 * Keeps one typed value per key in two layers: a process-wide map of Entry objects, and a
 * CachePreferences file where the value is stored as JSON beside its expiry and etag strings.
 * Reads check the map first and fall back to parsing the disk copy, which is then put in the map.
 * Saves write the map and then the three disk keys, and clears remove both layers. Because the map
 * is static, two instances built with the same key see and replace each other's value.
 */
package com.torbeno.android.imei.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of one value under one key: kept in memory (shared by every instance with that key) and
 * on disk as JSON in CachePreferences, together with its expiry time and etag. The Type given to
 * the constructor is the full generic type, so the disk copy reads back as the right class.
 */
public abstract class DataCache<T> implements Cache<T> {

    /**
     * The expiry and etag live under the value's key plus these suffixes, so key "home" stores
     * them as "home_expired" and "home_etag".
     */
    private static final String           SUFFIX_EXPIRED = "_expired";
    private static final String           SUFFIX_ETAG    = "_etag";

    /**
     * Memory copies of all caches, by key.
     */
    private static final Map<String, Entry> sMemory      = new ConcurrentHashMap<String, Entry>();

    private final String                   mKey;
    /**
     * Used for Gson conversion in both directions, so a value must be read back with the same type
     * it was saved with.
     */
    private final Type                     mType;
    private final CachePreferences         mPreferences;
    private final Gson                     mGson         = new Gson();

    public DataCache(Context context, String key, Type type) throws Exception {
        mKey = key;
        mType = type;
        mPreferences = new CachePreferences(context);
    }

    /**
     * Drops the memory copies of every cache; the disk copies stay.
     */
    public static void clearAllInMemory() {
        sMemory.clear();
    }

    /**
     * The memory copy, or the disk copy (then kept in memory), or null when nothing is stored.
     */
    private Entry getEntry() {
        Entry entry = sMemory.get(mKey);
        if (entry == null) {
            String json = mPreferences.getString(mKey, null);
            if (json == null) {
                return null;
            }
            // Gson rebuilds the value with mType, which keeps the element type of a generic value
            // such as a list of beans.
            T data = mGson.fromJson(json, mType);
            // A missing expiry reads as "0", which hasExpired treats as never expiring; a stored
            // non-number makes Long.parseLong throw NumberFormatException.
            long expired = Long.parseLong(mPreferences.getString(mKey + SUFFIX_EXPIRED, "0"));
            entry = new Entry(data, expired, mPreferences.getString(mKey + SUFFIX_ETAG, null));
            // Once the parsed entry is in the map, later calls skip the JSON parse until the
            // memory copy is cleared.
            sMemory.put(mKey, entry);
        }
        return entry;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getData() {
        Entry entry = getEntry();
        // Entry keeps its data as Object, so this cast is unchecked; a value of another type under
        // the same key would fail only where the caller uses it.
        return entry == null ? null : (T) entry.data;
    }

    @Override
    public void save(T data) {
        // An expiry of 0 means never, and the null etag removes any etag stored earlier.
        save(data, 0, null);
    }

    @Override
    public void save(T data, long expired) {
        save(data, expired, null);
    }

    @Override
    public void save(T data, String etag) {
        save(data, 0, etag);
    }

    /**
     * expired is an absolute time in milliseconds, 0 for never. Saving null clears the cache.
     */
    @Override
    public void save(T data, long expired, String etag) {
        // Null is never stored: both layers are emptied, so a following getData returns null.
        if (data == null) {
            clear();
            return;
        }
        // The memory copy is replaced first, so a getData right after save returns the new value
        // without reading the disk.
        sMemory.put(mKey, new Entry(data, expired, etag));
        mPreferences.putString(mKey + SUFFIX_EXPIRED, String.valueOf(expired));
        // A null etag deletes the old etag key, so getEtag cannot return a stale value once the
        // memory copy is gone.
        if (etag == null) {
            mPreferences.remove(mKey + SUFFIX_ETAG);
        } else {
            mPreferences.putString(mKey + SUFFIX_ETAG, etag);
        }
        // The value is written last, so a listener on it sees the new expiry and etag.
        mPreferences.putString(mKey, mGson.toJson(data, mType));
    }

    @Override
    public void clear() {
        clearInMemory();
        clearInDisk();
    }

    @Override
    public void clearInMemory() {
        // Only this key's entry leaves the map, and every instance with the same key loses it; the
        // next read parses the disk copy again.
        sMemory.remove(mKey);
    }

    @Override
    public void clearInDisk() {
        mPreferences.remove(mKey);
        mPreferences.remove(mKey + SUFFIX_EXPIRED);
        mPreferences.remove(mKey + SUFFIX_ETAG);
    }

    @Override
    public boolean hasExpired() {
        // With expired 1000 and a clock at 1500 this is true, and at 900 it is false; an expiry of
        // 0, which is also what an empty cache reports, never expires.
        long expired = getExpired();
        return expired > 0 && System.currentTimeMillis() > expired;
    }

    @Override
    public long getExpired() {
        Entry entry = getEntry();
        return entry == null ? 0 : entry.expired;
    }

    @Override
    public String getEtag() {
        Entry entry = getEntry();
        return entry == null ? null : entry.etag;
    }

    @Override
    public void registerCacheChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.registerListener(listener);
    }

    @Override
    public void unregisterCacheChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterListener(listener);
    }

    /**
     * Holds one saved value with its expiry and etag. Its fields are final, so a save swaps in a
     * whole new Entry and a reader never mixes the data of one save with the etag of another.
     */
    private static class Entry {
        final Object data;
        final long   expired;
        final String etag;

        Entry(Object data, long expired, String etag) {
            this.data = data;
            this.expired = expired;
            this.etag = etag;
        }
    }
}
