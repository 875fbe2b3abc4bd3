/*
 * Serializable message record with a getter and a setter for every field except data0. data0 has
 * only a getter, so it cannot be changed through this class.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;

/**
 * A system or push message. type picks the target (infomation, product, post, try, web), id
 * or url names it; data0 is the product site for product messages.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * messageId identifies the message itself and is a separate value from id.
     */
    private String messageId;
    private String id;
    /**
     * type is held as plain text, and nothing here checks it against the listed kinds, so any
     * other value passes through unchanged.
     */
    private String type;
    private String url;
    private String title;
    private String content;
    /**
     * insertTime stays a string and is never parsed in this class.
     */
    private String insertTime;
    private String data0;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getData0() {
        return data0;
    }

}
