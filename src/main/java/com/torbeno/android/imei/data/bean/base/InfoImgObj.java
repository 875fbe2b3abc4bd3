/*
 * Read-only serializable article that holds the header fields and a list of InfoImg rows. getImgs
 * returns the stored list itself, not a copy, and the list is null until it is filled from
 * outside.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * An article: title, lead text, time, share link and its rows.
 */
public class InfoImgObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String talkFront;
    private String time;
    private String shareUrl;
    private List<InfoImg> imgs;

    public String getTitle() {
        return title;
    }

    public String getTalkFront() {
        return talkFront;
    }

    public String getTime() {
        return time;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<InfoImg> getImgs() {
        return imgs;
    }

}
