/*
 * Keeps per-network-type switch values in a static map. record fills the map and clear discards
 * it. isEnabledFor reads the entry for the device's current network type, and getStatusCode parses
 * the Wi-Fi entry. The public static flags are process-wide switches that no method here reads.
 */
package com.pc.android.video.cache;

import android.content.Context;

import com.pc.android.core.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类StatsCache.java的实现描述：统计缓存类
 */
public class StatsCache {
    /**
     * Null until the first record call and again after clear; every reader treats null and empty
     * alike.
     */
    private static Map<Integer, String> values = null;
    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static boolean testMode = false;
    /**
     * When false the play screen swallows the back key.
     */
    public static boolean backKeyEnabled = true;

    public static void record(int wifi, int fourG, int threeGWap, int threeG, int twoGWap, int twoG, long start) {
        if (values == null)
            values = new HashMap<Integer, String>();
        values.put(NetworkUtil.STAT_4G, String.valueOf(fourG));
        values.put(NetworkUtil.STAT_3G_WAP, String.valueOf(threeGWap));
        values.put(NetworkUtil.STAT_3G, String.valueOf(threeG));
        values.put(NetworkUtil.STAT_2G_WAP, String.valueOf(twoGWap));
        values.put(NetworkUtil.STAT_2G, String.valueOf(twoG));
        values.put(NetworkUtil.STAT_WIFI, String.valueOf(wifi));
        // Keys 7 and 8 hold the start argument and the time of recording, in the same map as the
        // network-type keys.
        values.put(7, String.valueOf(start));
        values.put(8, String.valueOf(System.currentTimeMillis()));//当前时间

    }

    public static boolean hasRecords() {
        return values != null && values.size() > 0;
    }

    // 当前网络类型对应的值为"1"时视为开启
    public static boolean isEnabledFor(Context context) {
        if (values == null || values.size() == 0)
            return false;
        int type = NetworkUtil.getInstance(context).getNetworkType();
        Boolean r = false;
        // A network type with no recorded entry leaves r false, so an unknown type counts as
        // switched off.
        if (values.containsKey(type))
            r = values.get(type).toString().equals("1");
        return r;
    }

    /**
     * record always stores the Wi-Fi value as a decimal int string, so it parses cleanly; before
     * record or after clear the result is -1.
     */
    public static int getStatusCode() {
        if (values != null && values.containsKey(NetworkUtil.STAT_WIFI))
            return Integer.parseInt(values.get(NetworkUtil.STAT_WIFI));
        return -1;
    }

    /**
     * Nulling the map makes hasRecords and isEnabledFor return false until record runs again.
     */
    public static void clear() {
        if (values != null) {
            values.clear();
            values = null;
        }
    }

}
