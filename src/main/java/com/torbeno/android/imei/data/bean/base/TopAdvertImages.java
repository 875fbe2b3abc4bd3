/*
 * Holds one top advert image's URL, height and width as public strings, with no methods.
 */
package com.torbeno.android.imei.data.bean.base;

public class TopAdvertImages {

    public String adHeight;
    public String adWidth;
    public String adImageUrl;
}
