/*
 * Carries the userId text field of an avatar upload, kept in a field and passed unchanged to the
 * inherited add; no file is added by this class.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * Text part of the avatar upload; the image goes as a file field.
 * Each setter stores the value and calls add under the field's own name.
 */
public class UploadAvatarReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

}
