package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.CommentReplyDetail;

/** 
* ClassName: CommentReplyDetailResp <br/> 
* Function:  评论详情界面 接口<br/> 
*  
*/
public class CommentReplyDetailResp extends BaseResp<CommentReplyDetail> {

}
