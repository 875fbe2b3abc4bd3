/*
 * Mutable serializable share payload whose four text fields and bitmap all have getters and
 * setters, so one object can be filled step by step before it is shared.
 */
package com.torbeno.android.imei.data.bean.base;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What is shared: title, text, picture and link. The bitmap is made on the device and not
 * serialized.
 */
public class ShareMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String imgUrl;
    private String targetUrl;
    /**
     * transient keeps the Bitmap out of Java serialization, so a copy restored from a stream has a
     * null imgBitmap until setImgBitmap is called again, for example with a picture loaded from
     * imgUrl.
     */
    private transient Bitmap imgBitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

}
