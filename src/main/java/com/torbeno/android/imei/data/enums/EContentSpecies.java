/*
 * String codes for content kinds: the five listed types plus two video kinds. The first five
 * values equal those in EMessageType, so the two sets must change together.
 */
package com.torbeno.android.imei.data.enums;

//infomation,post,product,try,web
//(资讯信息，组图文章/文章，商品，试用，web)
public class EContentSpecies {
    public static final String INFO              = "infomation";
    public static final String POST              = "post";
    public static final String PRODUCT           = "product";
    public static final String TRY               = "try";
    public static final String WEB               = "web";
    public static final String VIDEOLINK         = "videoLink";
    public static final String VIDEOSDK          = "videoSdk";
}
