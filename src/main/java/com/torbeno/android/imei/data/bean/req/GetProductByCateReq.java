/*
 * Collects the category id and paging values for a product list. The category string reaches add
 * unchanged under the name productCategory, and page and size go as decimal text, so a size of 10
 * becomes "10".
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * One page of the products of a product category (sent as productCategory).
 * Each setter stores the value and calls add under the field's own name.
 */
public class GetProductByCateReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String productCategory;
    private int page;
    private int size;

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
        add("productCategory", productCategory);
    }

    public void setPage(int page) {
        this.page = page;
        add("page", String.valueOf(page));
    }

    public void setSize(int size) {
        this.size = size;
        add("size", String.valueOf(size));
    }

}
