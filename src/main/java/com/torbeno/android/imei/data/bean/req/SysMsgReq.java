/*
 * Collects userId, page and size for one page of system messages. The id reaches add as given and
 * the two ints as decimal text, so page 2 with size 15 adds "2" and "15".
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * One page of the system messages for a user.
 * Each setter stores the value and calls add under the field's own name.
 */
public class SysMsgReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String userId;
    private int page;
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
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
