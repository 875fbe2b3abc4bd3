package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.CommentReplyItem;

import java.util.List;

/** 
* ClassName: CommentReplyResp <br/> 
* Function: 评论列表接口<br/> 
*  
*/
public class CommentReplyResp extends BaseResp<List<CommentReplyItem>> {

}
