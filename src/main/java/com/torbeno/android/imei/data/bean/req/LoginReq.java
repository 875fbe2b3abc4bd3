/*
 * Collects login parameters: user name, password and an encrypt flag, plus authSite, openId,
 * expireTime, authToken and refreshToken. Each setter stores its value and forwards it to the
 * inherited add, with the field name as the key. The parameters sent are therefore exactly those
 * whose setters were called.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class LoginReq extends BaseRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * 用户名
     */
    private String userName;
    
    /**
     * 密码
     */
    private String pwd;
    
    /**
     * 是否加密
     */
    private String encrypt;

    
    /**
     * authSite through refreshToken are independent strings. Nothing here requires them to be set
     * together with userName and pwd, or instead of them.
     */
    private String authSite;

    private String openId;

    private String expireTime;

    private String authToken;

    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        add("refreshToken", refreshToken);
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        add("authToken", authToken);
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
        add("expireTime", expireTime);
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        add("openId", openId);
    }

    public String getAuthSite() {
        return authSite;
    }

    public void setAuthSite(String authSite) {
        this.authSite = authSite;
        add("authSite", authSite);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        add("userName", userName);
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * The password is forwarded exactly as given, and this class does not transform it. The
     * encrypt value is just another string passed alongside.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
        add("pwd", pwd);
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
        add("encrypt", encrypt);
    }

    
}
