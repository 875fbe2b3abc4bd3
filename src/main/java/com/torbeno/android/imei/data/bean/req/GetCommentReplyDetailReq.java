/*
 * Request for a reply thread. It names the content by id and contentSpec, the two users by userId
 * and replyUserId, and the page by page and size, and all six fields are write-only. Strings are
 * passed to add unchanged and ints as decimal text.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * One page of the comments exchanged between two users on one content item.
 * Each setter stores the value and calls add under the field's own name.
 */
public class GetCommentReplyDetailReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String replyUserId;
    private String contentSpec;
    private String id;
    private int page;
    private int size;

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
        add("replyUserId", replyUserId);
    }

    public void setContentSpec(String contentSpec) {
        this.contentSpec = contentSpec;
        add("contentSpec", contentSpec);
    }

    public void setId(String id) {
        this.id = id;
        add("id", id);
    }

    public void setPage(int page) {
        this.page = page;
        add("page", String.valueOf(page));
    }

    /**
     * setSize(10) passes "10" to add, the same conversion setPage uses.
     */
    public void setSize(int size) {
        this.size = size;
        add("size", String.valueOf(size));
    }

}
