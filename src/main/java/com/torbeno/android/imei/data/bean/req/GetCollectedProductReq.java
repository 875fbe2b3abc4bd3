/*
 * Collects a user id, page and size for fetching collected products. Each setter stores its value
 * and forwards it to the inherited add. Page and size are not checked to be numeric.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class GetCollectedProductReq extends BaseRequest {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String page;
    private String size;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
    public String getPage() {
        return page;
    }
    public void setPage(String page) {
        this.page = page;
        add("page", page);
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
        add("size", size);
    }
    
}
