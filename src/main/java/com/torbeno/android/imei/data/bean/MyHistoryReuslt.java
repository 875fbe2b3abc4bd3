/*
 * Wraps code and message strings around a list of MyHistoryContent, with message where the sibling
 * results use msg.
 */
package com.torbeno.android.imei.data.bean;

import java.util.ArrayList;

public class MyHistoryReuslt{
	public String code;
	public String message;
	public ArrayList<MyHistoryContent> data;
}
