/*
 * Serializable collected item whose server fields are read-only. Its one mutable field, the
 * selection flag, is changed locally through setSelect.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * One collected item (article or product). select is the local check state of the edit mode
 * and is not sent by the server.
 */
public class ArticleItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String imgUrl;
    private String title;
    private String time;
    private String contentSpec;

    /**
     * This starts false, so a new item is unchecked until setSelect is called; it is not
     * transient, so the check state is saved along with the object when it is serialized.
     */
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContentSpec() {
        return contentSpec;
    }

}
