/*
 * Read-only serializable reply thread. getRepleyItems returns the stored list itself, not a copy,
 * so changes a caller makes to it show up in this object.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * A reply thread: the title of the commented content and its replies (key "repleyItems").
 */
public class CommentReplyDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private List<CommentReplyItem> repleyItems;

    public String getTitle() {
        return title;
    }

    public List<CommentReplyItem> getRepleyItems() {
        return repleyItems;
    }

}
