/*
 * Carries one system message for display: icon URL, time text, message text, id, type and a URL.
 * All are kept as strings with plain getters and setters and no checks.
 */
package com.torbeno.android.imei.data.bean.base;

public class SystemMsgItem {

    private String sysImgUrl;//系统消息图标url

    private String time;//系统消息时间

    private String msg;//系统消息

    private String id;

    private String sysMsgType; //系统消息类型

    private String url;

    /**
     * Arguments are taken in field order. Because all six are Strings, swapping two still
     * compiles, so callers must match this order exactly. Nothing is parsed, so time and
     * sysMsgType stay in whatever text form they arrive.
     */
    public SystemMsgItem(String sysImgUrl, String time, String msg, String id, String sysMsgType, String url) {
        this.sysImgUrl = sysImgUrl;
        this.time = time;
        this.msg = msg;
        this.id = id;
        this.sysMsgType = sysMsgType;
        this.url = url;
    }

    public String getSysImgUrl() {
        return sysImgUrl;
    }

    public void setSysImgUrl(String sysImgUrl) {
        this.sysImgUrl = sysImgUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysMsgType() {
        return sysMsgType;
    }

    public void setSysMsgType(String sysMsgType) {
        this.sysMsgType = sysMsgType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
