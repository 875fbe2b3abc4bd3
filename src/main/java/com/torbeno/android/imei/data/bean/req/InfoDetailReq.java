/*
 * Carries the single infoId parameter of an article lookup, kept in a field and handed unchanged
 * to the inherited add.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * Asks for one article.
 * Each setter stores the value and calls add under the field's own name.
 */
public class InfoDetailReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String infoId;

    public void setInfoId(String infoId) {
        this.infoId = infoId;
        add("infoId", infoId);
    }

}
