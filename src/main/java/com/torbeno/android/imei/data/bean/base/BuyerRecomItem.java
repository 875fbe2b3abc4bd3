/*
 * Immutable serializable recommendation that can be built only through its four-argument
 * constructor. id is stored but has no getter, so only the picture, description and supporter
 * count can be read back.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * A buyer recommendation: picture, description and number of supporters.
 */
public class BuyerRecomItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String imgUrl;
    private int supportNum;
    private String desc;

    public BuyerRecomItem(String id, String imgUrl, int supportNum, String desc) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.supportNum = supportNum;
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public String getDesc() {
        return desc;
    }

}
