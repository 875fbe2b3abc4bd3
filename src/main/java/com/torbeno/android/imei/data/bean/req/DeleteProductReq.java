/*
 * Collects a user id and a JSON string of product ids for deletion. Each setter stores the value
 * and forwards it unchanged to the inherited add under the field's own name.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class DeleteProductReq extends BaseRequest {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String productIdsJsonStr;
    
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
    public String getProductIdsJsonStr() {
        return productIdsJsonStr;
    }
    public void setProductIdsJsonStr(String productIdsJsonStr) {
        this.productIdsJsonStr = productIdsJsonStr;
        add("productIdsJsonStr", productIdsJsonStr);
    }
    
}
