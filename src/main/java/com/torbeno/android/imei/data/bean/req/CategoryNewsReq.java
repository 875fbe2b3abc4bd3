/*
 * Paged request for a category's latest items. Only categoryId can be read back, while page and
 * size live only in their fields and in what add received.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * One page of a category's latest items.
 * Each setter stores the value and calls add under the field's own name.
 */
public class CategoryNewsReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String categoryId;
    private int page;
    private int size;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        add("categoryId", categoryId);
    }

    public void setPage(int page) {
        this.page = page;
        // Numbers are passed to add as decimal text, so page 2 becomes "2".
        add("page", String.valueOf(page));
    }

    public void setSize(int size) {
        this.size = size;
        add("size", String.valueOf(size));
    }

}
