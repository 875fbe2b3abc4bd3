/*
 * Carries the two text parameters of a feedback message, userId and content, each kept in a field
 * and passed unchanged to the inherited add.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * User feedback text.
 * Each setter stores the value and calls add under the field's own name.
 */
public class SuggestReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String content;

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

    public void setContent(String content) {
        this.content = content;
        add("content", content);
    }

}
