/*
 * Holds a single avatar image URL string behind a plain getter and setter.
 */
package com.torbeno.android.imei.data.bean.base;

public class Avatar {
	private String avatarUlr;

	public String getAvatarUlr() {
		return avatarUlr;
	}

	public void setAvatarUlr(String avatarUlr) {
		this.avatarUlr = avatarUlr;
	}
}
