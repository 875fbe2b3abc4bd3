package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.LessPost;

import java.util.List;

/**
 * 
 * ClassName: LessPostsResp <br/>
 * Function: 点赞接口 <br/>
 * 
 */
public class LessPostsResp extends BaseResp<List<LessPost>> {

}
