/*
 * Read-only serializable row with an optional picture url and an optional text, so either getter
 * may return null.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * One row of a detail page: a picture, a paragraph, or both.
 */
public class InfoImg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String imgDesc;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgDesc() {
        return imgDesc;
    }

}
