package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.Product;

/** 
* ClassName: ProductResp <br/> 
* Function: 小类目 <br/> 
* 
*/
public class ProductResp extends BaseResp<Product> {

}
