/*
 * Read-only serializable update description. forceUpdate and osMinVer are primitives, so when
 * unset they read false and 0, while msg, url and md5 read null.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * A newer release: notes (msg), apk url and its md5, whether it must be installed, and the
 * lowest SDK level it runs on. The server sends no data when the client is up to date.
 */
public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msg;
    private String url;
    /**
     * MD5Util gives lower-case hex, so comparing its output with this value needs matching case.
     */
    private String md5;
    private boolean forceUpdate;
    private int osMinVer;

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public int getOsMinVer() {
        return osMinVer;
    }

}
