/*
 * Read-only serializable pair of category id and display name, with no setters, so both stay null
 * unless filled from outside.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * A small category of the slide-in menu; the id "try" stands for the free-trial entry.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

}
