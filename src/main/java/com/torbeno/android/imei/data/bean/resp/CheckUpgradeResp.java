/*
 * Response type whose payload is UpdateInfo from an upgrade check.
 */
package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.UpdateInfo;

public class CheckUpgradeResp extends BaseResp<UpdateInfo> {

    private static final long serialVersionUID = 1L;

}
