package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.MidBanner;

/** 
* ClassName: HomeMidBannerResp <br/> 
* Function: 首页中间广告 <br/>  
*/
public class HomeMidBannerResp extends BaseResp<MidBanner>{

}
