/*
 * Collects the parameters for listing comments: target id, content spec, page and size, all as
 * strings. Each setter stores the value and forwards it to the inherited add.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class CommentReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String Id;

    private String contentSpec;

    private String page;

    private String size;


    public String getId() {
        return Id;
    }

    /**
     * The key is "Id" with a capital I, unlike the lowercase "id" used by AddCommentReq and
     * CollectReq.
     */
    public void setId(String id) {
        Id = id;
        add("Id", id);
    }

    public String getContentSpec() {
        return contentSpec;
    }

    public void setContentSpec(String contentSpec) {
        this.contentSpec = contentSpec;
        add("contentSpec", contentSpec);
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
        add("page", page);
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
        add("size", size);
    }


}
