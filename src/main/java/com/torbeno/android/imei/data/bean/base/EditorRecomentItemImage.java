/*
 * Plain holder for one ad image: its URL plus size values kept as strings, not numbers.
 */
package com.torbeno.android.imei.data.bean.base;

public class EditorRecomentItemImage {
	// 广告位的宽度、高度
	public String adWidth;
	public String adHeight;
	public String adImageUrl;
}
