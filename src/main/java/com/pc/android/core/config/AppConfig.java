/*
 * Provides the server root as a static setting, plus a lazily created singleton that answers
 * device questions through the application context. Only the application context is kept, so an
 * Activity passed to the first getInstance call is not held by the long-lived singleton.
 */
package com.pc.android.core.config;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Server address and device facts.
 */
public class AppConfig {

    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_TV = 3;

    /**
     * The video server's root, ending in '/' because ApiUrls appends paths directly. It comes
     * from the "ouer.server" setting. Not final, so it is not inlined into ApiUrls and a test can
     * point it elsewhere.
     */
    public static String baseUrl = System.getProperty("ouer.server", "http://127.0.0.1:8910") + "/";

    private static AppConfig instance;
    private final Context context;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    /**
     * 3 on a television, 1 otherwise.
     */
    public int getDeviceType() {
        // getSystemService can return null, and that case is treated as a phone.
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return DEVICE_TV;
        }
        return DEVICE_PHONE;
    }
}
