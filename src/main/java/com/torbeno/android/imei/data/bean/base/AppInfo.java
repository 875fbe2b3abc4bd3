/*
 * Serializable holder of device and app identity values. It is filled field by field through
 * setters and read back mostly through toString, since only sdk, versionCode and appChannel have
 * getters. Nothing here is checked or derived, so every field keeps what the caller set, and unset
 * fields stay null or 0.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * What the app knows of itself and of the device, gathered once by OuerUtil.getAppInfo.
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String manufacturer;
    private String model;
    /**
     * setSdk takes a short and widens it into this int on assignment.
     */
    private int    sdk;
    private String osId;
    private String imei;
    private String imsi;
    private String deviceId;
    private String version;
    private int    versionCode;
    private String versionName;
    private String appChannel;
    private String webUA;
    private String size;

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(short sdk) {
        this.sdk = sdk;
    }

    public void setOsId(String osId) {
        this.osId = osId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setWebUA(String webUA) {
        this.webUA = webUA;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Logged by OuerUtil.getAppInfo.
     */
    @Override
    public String toString() {
        // Every field, including imei, imsi and deviceId, is printed as it is, and unset fields
        // show as null or 0.
        return "AppInfo [manufacturer=" + manufacturer + ", model=" + model + ", sdk=" + sdk + ", osId=" + osId
                + ", imei=" + imei + ", imsi=" + imsi + ", deviceId=" + deviceId + ", version=" + version
                + ", versionCode=" + versionCode + ", versionName=" + versionName + ", appChannel=" + appChannel
                + ", webUA=" + webUA + ", size=" + size + "]";
    }
}
