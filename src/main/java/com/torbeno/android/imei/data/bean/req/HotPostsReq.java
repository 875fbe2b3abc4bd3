/*
 * Collects a bbsId with page and size for fetching hot posts. Each setter stores its value and
 * forwards it to the inherited add; the getters read the fields back and never call add.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class HotPostsReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String page;
    
    private String size;
    
    private String bbsId;

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
        add("bbsId", bbsId);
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
