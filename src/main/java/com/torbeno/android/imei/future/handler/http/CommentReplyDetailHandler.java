/*
 * Turns a CommentReplyDetailResp JSON response into the future's outcome: code 200 completes the
 * future with the payload, and any other code fails it with an Exception that carries the server
 * message when there is one.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.CommentReplyDetailResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class CommentReplyDetailHandler extends OuerHttpHandler {
    
    public CommentReplyDetailHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        // The event data is expected to be the raw JSON String; any other type throws
        // ClassCastException out of onHandle.
        String resp = (String) event.getData();
        CommentReplyDetailResp replyresp = mGson.fromJson(resp, CommentReplyDetailResp.class);
        if(replyresp.getCode() == 200) {
            event.getFuture().commitComplete(replyresp.getData());
        } else {
            if(StringUtil.isNotBlank(replyresp.getMsg())) {
                event.getFuture().commitException(null, new Exception(replyresp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }

    }
    
}
