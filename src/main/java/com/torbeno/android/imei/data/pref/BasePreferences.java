/*
 * Wraps one SharedPreferences file, opened by name in private mode, with one-line getters and
 * setters. Each setter opens an editor, writes a single key and applies it, and listeners are
 * passed straight through.
 */
package com.torbeno.android.imei.data.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one private SharedPreferences file. Writes are applied asynchronously; reads see
 * them at once.
 */
public abstract class BasePreferences {

    private SharedPreferences mPreferences;

    public BasePreferences(Context context, String name) {
        // Android returns the same SharedPreferences object for the same name within a process, so
        // two subclasses opened on one name share values.
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Each put is its own edit, so writing three keys makes three separate applies.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The getters throw ClassCastException when the key holds another type, e.g. getInt on a key
     * written with putString.
     */
    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Removes every value of this file.
     */
    public void clear() {
        mPreferences.edit().clear().apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners only by weak reference, so the caller must hold its
        // own reference.
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
