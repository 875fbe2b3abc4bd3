/*
 * Upgrade-check request with no getters, so its three values can be seen only in what add
 * received; the version code is sent as text.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * Upgrade check: the client's version code, OS type and channel.
 * Each setter stores the value and calls add under the field's own name.
 */
public class CheckUpgradeReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private int clientVersion;
    private String osType;
    private String channel;

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
        // A clientVersion of 120 is passed to add as "120".
        add("clientVersion", String.valueOf(clientVersion));
    }

    public void setOsType(String osType) {
        this.osType = osType;
        add("osType", osType);
    }

    public void setChannel(String channel) {
        this.channel = channel;
        add("channel", channel);
    }

}
