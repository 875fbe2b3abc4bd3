/*
 * Request with a single categoryId parameter. The field and the value given to add come from the
 * same setter call, so they match after each setCategoryId.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * Asks for the banners of one category.
 * Each setter stores the value and calls add under the field's own name.
 */
public class CategoryBannerReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        add("categoryId", categoryId);
    }

}
