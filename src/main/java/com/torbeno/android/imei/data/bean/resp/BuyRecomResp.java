package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.BuyerRecomItem;

import java.util.List;

/**
 * 
 * ClassName:BuyRecomResp
 * Function: 买手推荐接口 
 */
public class BuyRecomResp extends BaseResp<List<BuyerRecomItem>> {

}
