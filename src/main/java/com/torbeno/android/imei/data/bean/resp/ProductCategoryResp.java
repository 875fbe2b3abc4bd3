package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.ProductCategoryItem;

import java.util.List;

/** 
* ClassName: ProductCategoryResp <br/> 
* Function: 见面类目商品 <br/> 
* 
*/
public class ProductCategoryResp extends BaseResp<List<ProductCategoryItem>>{

}
