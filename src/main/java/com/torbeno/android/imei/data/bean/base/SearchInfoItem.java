/*
 * Read-only serializable search hit with an id, title, picture url and time. Its picture getter is
 * getImageUrl, so code written against the getImgUrl of the other item types does not fit it.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * One search hit (key "imageUrl", not "imgUrl").
 */
public class SearchInfoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String imageUrl;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTime() {
        return time;
    }

}
