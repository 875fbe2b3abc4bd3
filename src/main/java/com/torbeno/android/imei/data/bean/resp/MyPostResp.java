package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.MyPosts;

/** 
* ClassName: MyPostResp <br/> 
* Function: 我的帖子 <br/> 
* 
*/
public class MyPostResp extends BaseResp<MyPosts> {

}
