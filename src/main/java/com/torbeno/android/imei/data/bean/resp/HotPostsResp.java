package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.HotPost;

import java.util.List;

/** 
* ClassName: HotPostsResp <br/> 
* Function: 获取热帖 <br/> 
*  
*/
public class HotPostsResp extends BaseResp<List<HotPost>> {

}
