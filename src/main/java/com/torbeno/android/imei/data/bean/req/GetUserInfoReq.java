/*
 * Carries the single uid parameter of a profile lookup, keeping it in a field and handing the same
 * string to the inherited add.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * Asks for one user's profile; the id is sent as uid.
 * Each setter stores the value and calls add under the field's own name.
 */
public class GetUserInfoReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
        add("uid", uid);
    }

}
