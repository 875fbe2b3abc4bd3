/*
 * Read-only holder of a parsed reply; since there are no setters, Gson fills code, msg and data by
 * reflection, as OuerHttpHandler.decode does when it parses a body into BaseResp.class.
 */
package com.torbeno.android.imei.data.bean.resp;

import java.io.Serializable;

/**
 * The envelope of every JSON reply: {"code":200,"msg":"...","data":...}. Only code 200 is a
 * success; msg is the text shown to the user.
 */
public class BaseResp<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int    code;
    private String msg;
    private T      data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

}
