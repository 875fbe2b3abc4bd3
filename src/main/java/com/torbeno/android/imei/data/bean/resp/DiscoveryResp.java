package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.Discovery;

/** 
* ClassName: DiscoveryResp <br/> 
* Function: 发现界面接口 <br/>  
*/
public class DiscoveryResp extends BaseResp<Discovery> {

}
