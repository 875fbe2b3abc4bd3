/*
 * Classifies the active connection in two numberings: the instance getNetworkType gives the STAT_
 * keys used for stats, and the static one gives NetworkType constants. Both read the active
 * NetworkInfo through activeNetwork and treat a missing or unconnected network as none. Both test
 * for Wi-Fi first and otherwise rank the subtype with generation. The numberings overlap (1 is
 * STAT_4G in one and NET_WIFI in the other), so a value must not be passed from one to the other.
 * The boolean checks reuse the same lookup and report false when there is no connectivity service.
 */
package com.pc.android.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connectivity checks over ConnectivityManager.
 */
public class NetworkUtil {

    /**
     * Stats keys of getNetworkType(): the slots StatsCache.record fills (6 is Wi-Fi).
     */
    public static final int STAT_4G = 1;
    public static final int STAT_3G_WAP = 2;
    public static final int STAT_3G = 3;
    public static final int STAT_2G_WAP = 4;
    public static final int STAT_2G = 5;
    public static final int STAT_WIFI = 6;

    private final Context context;

    private NetworkUtil(Context context) {
        this.context = context;
    }

    /**
     * No caching: every call builds a new object over the given context.
     */
    public static NetworkUtil getInstance(Context context) {
        return new NetworkUtil(context);
    }

    /**
     * The current network as a stats key (1 to 6 as above), or 0 with no connection.
     */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork(context);
        // A disconnected network counts as none even when an interface exists; 0 here is not one
        // of the STAT_ keys.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi is tested before the subtype, and any other connection type falls through to the
        // subtype ranking.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return STAT_WIFI;
        }
        // Matched case-insensitively, so "WAP" or "Wap" in the extra info both count. With no
        // extra info the link is never WAP.
        boolean wap = info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().contains("wap");
        // Example: an HSDPA link whose extra info contains "wap" ranks NET_3G and returns
        // STAT_3G_WAP (2). An LTE link returns STAT_4G (1) whatever its extra info.
        switch (generation(info.getSubtype())) {
            case NetworkType.NET_4G:
                return STAT_4G;
            case NetworkType.NET_3G:
                return wap ? STAT_3G_WAP : STAT_3G;
            // NET_2G ends here; generation never returns NET_NONE or NET_WIFI.
            default:
                return wap ? STAT_2G_WAP : STAT_2G;
        }
    }

    /**
     * NET_WIFI, NET_2G, NET_3G, NET_4G or NET_NONE.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NET_WIFI;
        }
        // A connected link that is not Wi-Fi always gets NET_2G, NET_3G or NET_4G here.
        return generation(info.getSubtype());
    }

    /**
     * Maps a TelephonyManager subtype to a generation. NR is grouped with LTE as NET_4G, and every
     * subtype not listed, unknown ones included, falls to NET_2G.
     */
    private static int generation(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NET_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType.NET_3G;
            default:
                return NetworkType.NET_2G;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Also requires isAvailable, which isNetworkConnected does not check.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Returns null when the connectivity service is missing, and every caller treats that as no
     * network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
