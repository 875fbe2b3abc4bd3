/*
 * Holds one image URL, used as an element of FreeTryReportsContent.images.
 */
package com.torbeno.android.imei.data.bean;

public class FreeTryReportsImages{
	public String imgUrl;
}
