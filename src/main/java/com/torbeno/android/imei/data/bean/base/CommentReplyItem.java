/*
 * Read-only serializable record of one reply, made only of text fields, with a getter for each of
 * its nine fields and no setters. replyTime stays the string that was received and is not parsed
 * into a date, so ordering or formatting it is left to the caller.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * One reply. id and replyType name the commented content; commentId is this comment.
 */
public class CommentReplyItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String replyType;
    private String replyUserId;
    private String replyName;
    private String replyContent;
    private String replyTime;
    private String commentImgUrl;
    private String commentId;
    private String myName;

    public String getId() {
        return id;
    }

    public String getReplyType() {
        return replyType;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getCommentImgUrl() {
        return commentImgUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getMyName() {
        return myName;
    }

}
