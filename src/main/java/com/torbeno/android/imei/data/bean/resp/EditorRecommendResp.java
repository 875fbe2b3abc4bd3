package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.EditorRecommend;

/** 
* ClassName: EditorRecommendResp <br/> 
* Function: 编辑推荐 <br/> 
*/
public class EditorRecommendResp extends BaseResp<EditorRecommend> {

}
