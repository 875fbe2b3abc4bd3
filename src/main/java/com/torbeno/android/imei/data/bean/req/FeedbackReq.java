/*
 * Collects feedback content and a contact string. Each setter stores its value and forwards it to
 * the inherited add, so a field left unset is never passed to add at all.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class FeedbackReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String content;//反馈内容
    
    private String contact;//联系方式
    

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        add("content", content);
    }
    
    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
        add("contact", contact);
    }

    
}
