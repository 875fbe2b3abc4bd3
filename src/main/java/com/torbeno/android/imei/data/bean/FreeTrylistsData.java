/*
 * Holds one list entry: two ids, text, a start and end time, an image URL and a share URL, all as
 * strings.
 */
package com.torbeno.android.imei.data.bean;

public class FreeTrylistsData{
	public String tid;
	public String title;
	public String spec;
	public String amount;
	public String status;
	public String id;
	public String startTime;
	public String endTime;
	public String imgUrl;
	public String requireGold;
	public String shareUrl;
}
