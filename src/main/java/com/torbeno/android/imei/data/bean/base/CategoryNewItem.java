/*
 * Read-only serializable entry holding an id, title, picture, time and its contentSpec kind. There
 * are no setters, so every value comes from outside the class and may be null.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * One item of a category's latest list; contentSpec tells info, product or post.
 */
public class CategoryNewItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String imgUrl;
    private String time;
    private String contentSpec;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTime() {
        return time;
    }

    public String getContentSpec() {
        return contentSpec;
    }

}
