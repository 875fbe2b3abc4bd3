/*
 * Wraps msg and code strings around a list of FreeTrylistsData entries.
 */
package com.torbeno.android.imei.data.bean;

import java.util.ArrayList;

public class FreeTrylistsResult{
	public String msg;
	public String code;
	public ArrayList<FreeTrylistsData> data;
}
