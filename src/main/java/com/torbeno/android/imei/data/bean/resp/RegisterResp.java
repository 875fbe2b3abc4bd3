/*
 * Registration response carrying a User; unlike its sibling responses it extends BaseResponse, not
 * BaseResp.
 */
package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.agnetty.base.bean.BaseResponse;
import com.torbeno.android.imei.data.bean.table.User;

/**
 * ClassName: RegisterResp <br/>
 */
public class RegisterResp extends BaseResponse<User> {

	private static final long serialVersionUID = 1L;

}
