/*
 * Decodes an article response into ArticleResp and resolves the future: code 200 completes it with
 * the article data, and other codes commit an exception.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.ArticleResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetArticleHandler extends OuerHttpHandler {
    
    public GetArticleHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        ArticleResp articleResp = mGson.fromJson(resp, ArticleResp.class);
        if(articleResp.getCode() == 200) {
            event.getFuture().commitComplete(articleResp.getData());
        } else {
            if(StringUtil.isNotBlank(articleResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(articleResp.getMsg()));
            } else {
                // Reached when the server returned a non-200 code with no usable message; the
                // failure still reaches the caller, only without text, as getMessage() is null.
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
