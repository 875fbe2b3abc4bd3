/*
 * Collects a user id and a string of article ids in JSON form for deletion. Each setter stores its
 * value and forwards it to the inherited add.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class DeleteArticlesReq extends BaseRequest {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String articleIdsJsonStr;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
    public String getArticleIdsJsonStr() {
        return articleIdsJsonStr;
    }
    /**
     * The string is passed on as given; nothing here builds or checks the JSON.
     */
    public void setArticleIdsJsonStr(String articleIdsJsonStr) {
        this.articleIdsJsonStr = articleIdsJsonStr;
        add("articleIdsJsonStr", articleIdsJsonStr);
    }
}
