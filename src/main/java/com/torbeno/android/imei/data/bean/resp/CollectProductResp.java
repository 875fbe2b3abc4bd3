package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.CollectProduct;

/** 
* ClassName: CollectProductResp <br/> 
* Function: 我的格调列表中收藏商品列表 接口<br/> 
* 
*/
public class CollectProductResp extends BaseResp<CollectProduct> {

}
