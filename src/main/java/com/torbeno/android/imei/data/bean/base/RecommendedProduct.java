/*
 * Read-only serializable product suggestion. price is a string while likeNum is an int, so when
 * unset, likeNum reads 0 and price reads null.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * A product recommended on a product page.
 */
public class RecommendedProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productId;
    private String productImg;
    private String title;
    private String price;
    private int likeNum;

    public String getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getLikeNum() {
        return likeNum;
    }

}
