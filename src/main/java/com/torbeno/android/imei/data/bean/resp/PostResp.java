package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.Post;

/** 
* ClassName: PostResp <br/> 
* Function: 帖子 <br/> 
* 
*/
public class PostResp extends BaseResp<Post> {

}
