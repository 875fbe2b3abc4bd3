/*
 * Serializable free-trial product that is either filled from outside the class or built with the
 * four-argument constructor. All of its fields can be read only through getters.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * A free-trial product; maxDay is the number of days left.
 */
public class FreeUserProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productId;
    private String productImgUrl;
    private String productDesc;
    private int maxDay;
    private String shareUrl;

    /**
     * Built by the product screen to apply for a trial: the shop link serves as the share link.
     */
    public FreeUserProduct(String productId, String shareUrl, String productDesc, int maxDay) {
        // The constructor never sets productImgUrl, so getProductImgUrl returns null for a product
        // built this way.
        this.productId = productId;
        this.shareUrl = shareUrl;
        this.productDesc = productDesc;
        this.maxDay = maxDay;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public String getShareUrl() {
        return shareUrl;
    }

}
