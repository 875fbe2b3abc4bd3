package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.TopBanner;

/** 
* ClassName: HomeTopBannerResp <br/> 
* Function: 首页上方广告<br/>  
*/
public class HomeTopBannerResp extends BaseResp<TopBanner>{
	
}
