/*
 * Wraps code and msg strings around a list of MyTrysDoingContent entries.
 */
package com.torbeno.android.imei.data.bean;

import java.util.ArrayList;

public class MyTrysDoing{
	public String code;
	public String msg;
	public ArrayList<MyTrysDoingContent> data;
}
