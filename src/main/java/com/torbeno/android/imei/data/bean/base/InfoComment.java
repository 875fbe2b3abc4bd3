/*
 * Read-only serializable comment holding the author's picture, nickname, the text and the name of
 * the author it answers, all behind getters with no setters.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * One comment. replyName is the author of the comment it answers, blank for a top-level one.
 */
public class InfoComment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String userImg;
    private String nickName;
    /**
     * StringUtil.isBlank treats null, empty and whitespace alike, so it covers every form a blank
     * replyName can take.
     */
    private String replyName;
    private String comment;

    public String getId() {
        return id;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getComment() {
        return comment;
    }

}
