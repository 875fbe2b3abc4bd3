/*
 * Plain holder for one mid-page ad image: URL plus width and height as strings.
 */
package com.torbeno.android.imei.data.bean.base;

public class MidAdvertImages {
	public String adWidth;
	public String adHeight;
	public String adImageUrl;
}
