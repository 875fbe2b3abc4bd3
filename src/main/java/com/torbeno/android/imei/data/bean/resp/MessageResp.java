package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.Message;

import java.util.List;

/** 
* ClassName: MessageResp <br/> 
* Function: 系统消息 接口<br/> 
* 
*/
public class MessageResp extends BaseResp<List<Message>> {

}
