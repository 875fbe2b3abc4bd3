package com.torbeno.android.imei.data.bean.resp;

import com.torbeno.android.imei.data.bean.base.Article;

/**
 * 
 * ClassName: ArticleResp <br/>
 * Function: 详情接口 <br/>
 *
 */
public class ArticleResp extends BaseResp<Article> {

}
