/*
 * Two operating-system constants; ordinals are ANDROID 0 and IOS 1.
 */
package com.torbeno.android.imei.data.enums;

public enum EOsType {
    ANDROID,
    IOS
}
