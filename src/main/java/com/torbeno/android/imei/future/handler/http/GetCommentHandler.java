/*
 * Parses a comment-list response. On code 200 the future completes with the whole CommentResp
 * rather than only its data, so callers also get any other fields the response carries.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.CommentResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetCommentHandler extends OuerHttpHandler {
    
    public GetCommentHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        CommentResp commentResp = mGson.fromJson(resp, CommentResp.class);
        if(commentResp.getCode() == 200) {
            event.getFuture().commitComplete(commentResp);
        } else {
            if(StringUtil.isNotBlank(commentResp.getMsg())) {
                // Other codes fail the future, and the server message becomes the exception text
                // when isNotBlank accepts it.
                event.getFuture().commitException(null, new Exception(commentResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
