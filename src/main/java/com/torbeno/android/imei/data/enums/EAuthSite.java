/*
 * Fixed set of four site identifiers; ordinals follow declaration order.
 */
package com.torbeno.android.imei.data.enums;

public enum EAuthSite {
    imei,
    weibo,
    weixin,
    qq
}
