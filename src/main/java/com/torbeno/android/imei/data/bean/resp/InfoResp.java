package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.InfoImgObj;

/** 
* ClassName: InfoResp <br/> 
* 
*/
public class InfoResp extends BaseResp<InfoImgObj> {

}
