/*
 * Wraps a msg and code string around a single FreeTryDetailContent payload.
 */
package com.torbeno.android.imei.data.bean;

public class FreeTryDetailResult{
	public String msg;
	public String code;
	public FreeTryDetailContent data;
}
