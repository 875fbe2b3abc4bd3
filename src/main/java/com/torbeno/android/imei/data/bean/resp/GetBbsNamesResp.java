package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.BbsItem;

import java.util.List;

/** 
* ClassName: GetBbsNamesResp <br/> 
* Function:获取圈子名字  接口<br/> 
*  
*/
public class GetBbsNamesResp extends BaseResp<List<BbsItem>> {

}
