/*
 * Wraps msg and code strings around a list of FreeTryUserContent applicants.
 */
package com.torbeno.android.imei.data.bean;

import java.util.ArrayList;

public class FreeTryUserListsResult{
	public String msg;
	public String code;
	public ArrayList<FreeTryUserContent> data;
}
