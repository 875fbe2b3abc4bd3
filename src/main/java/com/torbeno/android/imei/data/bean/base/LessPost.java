/*
 * Read-only serializable post summary that holds the id, title, picture url and time as strings,
 * with getters only. time is not parsed, so sorting or formatting it is left to the caller.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * A short view of a post.
 */
public class LessPost implements Serializable {

    private static final long serialVersionUID = 1L;

    private String postId;
    private String postTitle;
    private String postImgUrl;
    private String time;

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostImgUrl() {
        return postImgUrl;
    }

    public String getTime() {
        return time;
    }

}
