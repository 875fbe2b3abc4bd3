package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.SearchInfoItem;

import java.util.List;

/**
 * 
 * ClassName: SearchInfoResp <br/>
 * Function: 搜索结果列表 <br/>
 * 
 */
public class SearchInfoResp extends BaseResp<List<SearchInfoItem>> {

}
