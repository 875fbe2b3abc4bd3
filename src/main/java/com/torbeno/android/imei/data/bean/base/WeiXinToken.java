/*
 * Read-only serializable token reply whose fields hold the reply's underscored keys, with
 * expires_in kept as a string. errcode has no field here, so on a failed exchange only errmsg is
 * filled, and the other getters return null.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * The reply of the WeChat OAuth2 token exchange. A failed exchange carries only errcode and errmsg.
 */
public class WeiXinToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private String access_token;
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getErrmsg() {
        return errmsg;
    }

}
