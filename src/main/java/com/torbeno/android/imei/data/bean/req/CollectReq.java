/*
 * Collects the user id, content spec and item id for a collect request. Each setter stores its
 * value and forwards it to the inherited add under the field's own name; the getters only read the
 * fields back.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class CollectReq extends BaseRequest{

    private String contentSpec;

    private String id;

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

    public String getContentSpec() {
        return contentSpec;
    }

    public void setContentSpec(String contentSpec) {
        this.contentSpec = contentSpec;
        add("contentSpec", contentSpec);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        add("id", id);
    }



}
