/*
 * Collects a new post's user id, title, content, bbsId and image sizes. Each setter stores its
 * value and forwards it to the inherited add under the field's name. The setters may be called in
 * any order, since none depends on another.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class PublishPostReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String title;

    private String content;

    private String bbsId;

    private String imgSizes;

    public String getImgSizes() {
        return imgSizes;
    }

    /**
     * imgSizes is a single string passed on as given; this class neither builds nor parses the
     * per-image sizes.
     */
    public void setImgSizes(String imgSizes) {
        this.imgSizes = imgSizes;
        add("imgSizes", imgSizes);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        add("title", title);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        add("content", content);
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
        add("bbsId", bbsId);
    }



}
