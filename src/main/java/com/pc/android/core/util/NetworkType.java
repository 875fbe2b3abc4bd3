/*
 * Connection classes as plain int constants. NET_WIFI is 1, and NetworkUtil's STAT_4G is also 1.
 */
package com.pc.android.core.util;

/**
 * Network kinds returned by NetworkUtil.getNetworkType(Context).
 */
public class NetworkType {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
}
