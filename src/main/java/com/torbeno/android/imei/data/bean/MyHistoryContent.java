/*
 * Holds one history item: prices, currency, discount, category fields, URLs and a collected flag,
 * every one kept as a string.
 */
package com.torbeno.android.imei.data.bean;

public class MyHistoryContent{
	public String id;
	public String title;
	public String imgUrl;
	public String gPrice;
	public String oPrice;
	public String currency;
	public String buyUrl;
	public String discount;
	public String category;
	public String categoryId;
	public String categoryUrl;
	public String url;
	public String collected;
	public String contentspec;
}
