/*
 * Two sex constants; ordinals are FEMALE 0 and MALE 1.
 */
package com.torbeno.android.imei.data.enums;

public enum ESex {
    FEMALE,
    MALE
}
