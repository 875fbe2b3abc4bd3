/*
 * Holds one applied item with its status, apply date, report deadline and report status, all as
 * strings.
 */
package com.torbeno.android.imei.data.bean;

public class MyTrysDoingContent{
	public String id;
	public String title;
	public String spec;
	public String amount;
	public String status;
	public String imageUrl;
	public String applyDate;
	public String endReportTime;
	public String reportStatus;
}
