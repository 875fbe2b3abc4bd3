/*
 * Collects registration fields: email, user name, password and a repeated password. Each setter
 * stores the value and forwards it to the inherited add under the field's name.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class RegisterReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String email;

    private String userName;

    private String password;

    private String passwordAgain;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        add("email", email);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        add("userName", userName);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        add("password", password);
    }

    public String getPasswordAgain() {
        return passwordAgain;
    }

    /**
     * Both passwords are forwarded separately and nothing here compares them, so a mismatch
     * reaches add unless the caller checks first.
     */
    public void setPasswordAgain(String passwordAgain) {
        this.passwordAgain = passwordAgain;
        add("passwordAgain", passwordAgain);
    }


}
