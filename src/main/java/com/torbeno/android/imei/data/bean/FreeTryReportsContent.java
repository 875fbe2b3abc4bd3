/*
 * Holds one report entry with its author, publish date, view and reply counts as strings, and its
 * images.
 */
package com.torbeno.android.imei.data.bean;

import java.util.ArrayList;

public class FreeTryReportsContent{
	public String tid;
	public String productId;
	public String title;
	public String userId;
	public String nickname;
	public String avatar;
	public String publishDate;
	public String views;
	public String replies;
	/**
	 * The images list holds only URLs, and stays null unless something assigns it.
	 */
	public ArrayList<FreeTryReportsImages> images;
}
