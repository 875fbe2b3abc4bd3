package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.Avatar;

/** 
* ClassName: UploadAvatarResp <br/> 
* Function: 上传头像 接口<br/> 
* 
*/
public class UploadAvatarResp extends BaseResp<Avatar> {

}
