package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.BigCategory;

import java.util.List;

/**
 * 
 * ClassName: CategoryResp <br/>
 * Function: 大类目 <br/>
 *
 */
public class CategoryResp extends BaseResp<List<BigCategory>> {

}
