/*
 * Collects an application for a product: user id, product id, name, receiving address, phone and
 * email. Each setter stores the value and passes it to the inherited add under a fixed key. The
 * fields are package-private, so assigning them directly from the same package skips add.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class ApplyProductReq extends BaseRequest {
    private static final long serialVersionUID = 1L;
    String userId;
    String productId;
    String Name;
    String receiveAddr;
    String phone;
    String email;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
        add("userId", userId);
    }
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
        add("productId", productId);
    }
    public String getName() {
        return Name;
    }
    /**
     * The key sent to add is "Name" with a capital N, matching the field rather than the getter.
     * Code that reads these parameters by key must use that spelling.
     */
    public void setName(String name) {
        Name = name;
        add("Name", name);
    }
    public String getReceiveAddr() {
        return receiveAddr;
    }
    public void setReceiveAddr(String receiveAddr) {
        this.receiveAddr = receiveAddr;
        add("receiveAddr", receiveAddr);
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
        add("phone", phone);
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
        add("email", email);
    }
}
