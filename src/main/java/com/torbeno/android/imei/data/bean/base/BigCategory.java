/*
 * Groups a list of Category entries under one top-level category name.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class BigCategory {
	private String bigCategory;
	private List<Category> categories;

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getCategories.
	 */
	public BigCategory(String bigCategory, List<Category> categories) {
		this.bigCategory = bigCategory;
		this.categories = categories;
	}

	public String getBigCategory() {
		return bigCategory;
	}

	public void setBigCategory(String bigCategory) {
		this.bigCategory = bigCategory;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

}
