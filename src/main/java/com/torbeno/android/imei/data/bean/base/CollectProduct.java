/*
 * Holds a page of collected ArticleItem products together with a total count.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class CollectProduct {
	private int totalNum;
	private List<ArticleItem> products;

	/**
	 * totalNum is stored on its own and is not derived from products, so it can differ from the
	 * list size.
	 */
	public CollectProduct(int totalNum, List<ArticleItem> products) {
		this.totalNum = totalNum;
		this.products = products;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public List<ArticleItem> getProducts() {
		return products;
	}

	public void setProducts(List<ArticleItem> products) {
		this.products = products;
	}

}
