/*
 * Pairs an image URL with its description string, inside FreeTryDetailContent.imgInfos.
 */
package com.torbeno.android.imei.data.bean;

public class FreeTryDetailImgInfos{
	public String imgUrl;
	public String imgDesc;
}
