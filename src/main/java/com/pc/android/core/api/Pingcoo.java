/*
 * Holds SDK-wide settings in one lazily created instance: init stores the keys and loads the user
 * session, after which getAppKey and getUserId serve the request code. Task adds the key header
 * only once init has set it.
 */
package com.pc.android.core.api;

import android.content.Context;

import com.pc.android.core.session.UserSession;

/**
 * SDK entry point: keeps the app key and secret given at init and loads the user session.
 */
public class Pingcoo {

    private static Pingcoo instance;

    private String appKey;
    private String secretKey;

    /**
     * Synchronized so two threads asking first still share a single instance.
     */
    public static synchronized Pingcoo getInstance() {
        if (instance == null) {
            instance = new Pingcoo();
        }
        return instance;
    }

    /**
     * Stores the keys (the init task sends the app key) and makes sure the user id exists before
     * any request, since every URL carries it.
     */
    public void init(Context context, String appKey, String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
        // Loading returns early once an id is in memory, so calling init again keeps the first id.
        UserSession.getInstance().load(context);
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Null until the session is loaded; callers store "0" for an empty id.
     */
    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
