/*
 * Handles the reply-to-comment response: the JSON body is parsed into CommentReplyResp, code 200
 * completes the future with its data, and other codes commit an exception instead.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.CommentReplyResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class CommentReplyHandler extends OuerHttpHandler {
    
    public CommentReplyHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        CommentReplyResp commentReplyResp = mGson.fromJson(resp, CommentReplyResp.class);
        if(commentReplyResp.getCode() == 200) {
            event.getFuture().commitComplete(commentReplyResp.getData());
        } else {
            // A server message that passes isNotBlank becomes the exception text; otherwise a
            // message-less Exception is committed, so code 500 with msg "" fails with getMessage()
            // returning null.
            if(StringUtil.isNotBlank(commentReplyResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(commentReplyResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
