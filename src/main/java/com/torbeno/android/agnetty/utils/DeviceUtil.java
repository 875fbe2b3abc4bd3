/*
 * Reads device facts through system services. The display metrics go into a small Device value,
 * the Android ID comes from secure settings, and the telephony ids fall back to null when the
 * permission check fails.
 */
package com.torbeno.android.agnetty.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Screen and identity facts of the device.
 */
public class DeviceUtil {

    public static Device getDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Keeps only width and density; for example, 1080 px at density 2.75 is about 393 dp wide.
        return new Device(dm.widthPixels, dm.density);
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null when the system refuses the id, as it does for ordinary apps since Android 10.
     */
    public static String getImei(Context context) {
        try {
            return getTelephony(context).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return getTelephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Looked up again on each call; nothing is cached.
     */
    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * An immutable snapshot taken when getDevice ran, so it does not follow a later rotation.
     */
    public static class Device {
        private final int mWidth;
        private final float mDensity;

        public Device(int width, float density) {
            mWidth = width;
            mDensity = density;
        }

        /** Screen width in pixels. */
        public int getWidth() {
            return mWidth;
        }

        /** Pixels per dp. */
        public float getDensity() {
            return mDensity;
        }
    }
}
