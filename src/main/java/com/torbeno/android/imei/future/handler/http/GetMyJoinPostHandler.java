/*
 * Parses the GetMyJoinPost response as HotPostsResp. Code 200 completes the future with its data,
 * and any other code fails it with the server message when isNotBlank accepts it.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.HotPostsResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetMyJoinPostHandler extends OuerHttpHandler {
    
    public GetMyJoinPostHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        // Reuses HotPostsResp, so the response must have the same JSON shape as the hot posts
        // list.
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
