/*
 * Wraps msg and code strings around a list of FreeTryReportsContent entries.
 */
package com.torbeno.android.imei.data.bean;

import java.util.ArrayList;

public class FreeTryReportsResult{
	public String msg;
	public String code;
	public ArrayList<FreeTryReportsContent> data;
}
