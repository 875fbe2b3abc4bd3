package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.table.User;

/** 
* ClassName: LoginResp <br/> 
* Function:  恩。我们家登录 接口<br/> 
*  
*/
public class LoginResp extends BaseResp<User> {

}
