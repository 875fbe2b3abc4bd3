/*
 * Wraps a single post id; setPostId stores it and forwards it to the inherited add under the key
 * "postId".
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class PostDetailReq extends BaseRequest {
    
    private static final long serialVersionUID = 1L;

    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
        add("postId", postId);
    }
    
    
}
