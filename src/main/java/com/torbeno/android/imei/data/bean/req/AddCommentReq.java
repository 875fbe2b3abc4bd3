/*
 * Collects the parameters for adding a comment: reply id, user id, target id, content spec and
 * content. Each setter stores the value and also hands it to the inherited add, using the field
 * name as the key. Only values set through setters reach add; the getters read the fields back
 * without touching it.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class AddCommentReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String replyId;

    private String userId;

    private String id;

    private String contentSpec;

    private String content;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
        add("replyId", replyId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        add("id", id);
    }

    public String getContentSpec() {
        return contentSpec;
    }

    public void setContentSpec(String contentSpec) {
        this.contentSpec = contentSpec;
        add("contentSpec", contentSpec);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        add("content", content);
    }



}
