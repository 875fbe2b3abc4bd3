/*
 * Decodes the hot posts response into HotPostsResp and resolves the future: code 200 completes it
 * with the data, and other codes commit an exception with the server message when present.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.HotPostsResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetHotPostsHandler extends OuerHttpHandler {
    
    public GetHotPostsHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        // HotPostsResp is also the response type of GetMyJoinPostHandler, so both lists arrive in
        // the same shape.
        HotPostsResp hotPostsResp = mGson.fromJson(resp, HotPostsResp.class);
        if(hotPostsResp.getCode() == 200) {
            event.getFuture().commitComplete(hotPostsResp.getData());
        } else {
            if(StringUtil.isNotBlank(hotPostsResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(hotPostsResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
