package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.CommentsObj;

/** 
* ClassName: CommentResp <br/> 
* Function: 评论信息 <br/> 
* 
*/
public class CommentResp extends BaseResp<CommentsObj> {

}
