package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.CategoryNewItem;

import java.util.List;

/**
 * 
 * ClassName: CategoryNewsResp <br/>
 * Function: 最新商品列表<br/>
 *
 */
public class CategoryNewsResp extends BaseResp<List<CategoryNewItem>>{

}
