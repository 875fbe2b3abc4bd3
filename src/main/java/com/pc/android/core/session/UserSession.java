/*
 * Keeps one process-wide user id, read from private preferences or created once and saved there.
 */
package com.pc.android.core.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's user: an id made on first use and kept in preferences, so the server sees the same
 * user on every launch.
 */
public class UserSession {

    private static final String PREFS = "pingcoo";
    private static final String KEY_UID = "uid";

    private static UserSession instance;
    private String userId;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Reads the stored id, creating and storing one the first time. Later calls do nothing.
     */
    public synchronized void load(Context context) {
        // Once an id is in memory, preferences are not read again.
        if (userId != null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        userId = prefs.getString(KEY_UID, null);
        if (userId == null) {
            // A random UUID with its dashes removed, which leaves 32 hex characters.
            userId = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before load returns.
            prefs.edit().putString(KEY_UID, userId).commit();
        }
    }

    public String getUserId() {
        return userId;
    }
}
