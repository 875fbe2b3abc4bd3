/*
 * Plain public-field holder for one item's detail, including a list of FreeTryDetailImgInfos image
 * entries and an int applyStatus.
 */
package com.torbeno.android.imei.data.bean;

import java.util.ArrayList;

public class FreeTryDetailContent{
	public String tid;
	public String title;
	public String amount;
	public String status;
	public String defPrice;
	public String price;
	public String spec;
	public String productImage;
	public String requireGold;
	public int applyStatus;
	public String shareUrl;
	/**
	 * Holds image URL and description pairs, and stays null unless something assigns it.
	 */
	public ArrayList<FreeTryDetailImgInfos> imgInfos;
}
