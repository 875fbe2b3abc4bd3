/*
 * Holds one applicant's id, nickname and avatar strings, plus an int status.
 */
package com.torbeno.android.imei.data.bean;

public class FreeTryUserContent{
	public String userId;//申领用户id
	public String nickname;//申领用户昵称
	public String avatar;//申领用户头像
	public int status;
}
