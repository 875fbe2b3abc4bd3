/*
 * Read-only serializable category with an id, a display name and a picture url, each behind a
 * getter with no setters, so all three stay null until filled from outside.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * A product category of the buy tab.
 */
public class ProductCategoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productCategoryId;
    private String productCategoryName;
    private String productCategoryImg;

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public String getProductCategoryImg() {
        return productCategoryImg;
    }

}
