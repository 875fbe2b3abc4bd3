package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.LimitedProductItem;

import java.util.List;

/** 
* ClassName: LimitedProductResp <br/> 
* Function: 进来约惠 <br/>  
*/
public class LimitedProductResp extends BaseResp<List<LimitedProductItem>> {

}
