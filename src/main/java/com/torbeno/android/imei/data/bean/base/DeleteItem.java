/*
 * Serializable wrapper for one id, fixed at construction and returned by no getter.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * One id in the JSON array of a delete request: {"id":"..."}.
 */
public class DeleteItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public DeleteItem(String id) {
        this.id = id;
    }

}
