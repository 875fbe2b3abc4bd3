package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.HomeBanner;

import java.util.List;

/**
 * 
 * ClassName: CategoryBannerResp <br/>
 * Function: banner图 <br/>
 *
 */
public class CategoryBannerResp extends BaseResp<List<HomeBanner>>{

}
