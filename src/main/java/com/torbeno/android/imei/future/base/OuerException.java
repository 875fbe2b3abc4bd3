/*
 * Checked exception that carries a message plus either a numeric code or an error string. Each
 * constructor sets only one of the two, leaving the code at 0 or the error at null.
 * OuerFutureListener reads the code to decide whether to send the user to login.
 */
package com.torbeno.android.imei.future.base;

public class OuerException extends Exception {
    private static final long serialVersionUID = 1L;

    private int               mCode;
    private String            mError;

    /**
     * @param msg
     * @param code
     */
    public OuerException(String msg, int code) {
        super(msg);
        mCode = code;
    }
    
    /**
     * @param msg
     * @param error
     */
    public OuerException(String msg, String error) {
        super(msg);
        mError = error;
    }

    /**
     * 设定返回的错误码
     * 
     * @param code
     */
    public void setCode(int code) {
        mCode = code;
    }

    /**
     * 获取返回的错误码
     * 
     * @return
     */
    public int getCode() {
        return mCode;
    }
    
    public String getError() {
        return mError;
    }
    
    public void setError(String error) {
        mError = error;
    }
}
