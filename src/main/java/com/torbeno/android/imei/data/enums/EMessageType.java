/*
 * String codes for message kinds. Each value equals its counterpart in EContentSpecies, so codes
 * from the two classes compare directly.
 */
package com.torbeno.android.imei.data.enums;

public class EMessageType {
    public static final String INFO              = "infomation";
    public static final String POST              = "post";
    public static final String PRODUCT           = "product";
    public static final String TRY               = "try";
    public static final String WEB               = "web";
}
