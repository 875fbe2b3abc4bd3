/*
 * Groups a list of FashionUser under one type label.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class FashionUserWrap {

	private String FashionUserType;

	private List<FashionUser> FashionUserList;

	/**
	 * The list parameter named fashionUsers is stored in FashionUserList, and the getter and
	 * setter for it use that field name.
	 */
	public FashionUserWrap(String FashionUserType, List<FashionUser> fashionUsers) {
		this.FashionUserType = FashionUserType;
		this.FashionUserList = fashionUsers;
	}

	public String getFashionUserType() {
		return FashionUserType;
	}

	public void setFashionUserType(String fashionUserType) {
		FashionUserType = fashionUserType;
	}

	public List<FashionUser> getFashionUserList() {
		return FashionUserList;
	}

	public void setFashionUserList(List<FashionUser> fashionUserList) {
		FashionUserList = fashionUserList;
	}

}
