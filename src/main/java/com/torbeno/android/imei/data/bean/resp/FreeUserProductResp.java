package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.FreeUserProduct;

import java.util.List;

/** 
* ClassName: FreeUserProductResp <br/> 
* Function: 自由搭配用户商品 接口<br/> 
*  
*/
public class FreeUserProductResp extends BaseResp<List<FreeUserProduct>> {

}
