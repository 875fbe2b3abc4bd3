/*
 * Turns the CollectProductResp response into the future's result: code 200 completes the future
 * with the response data, and every other code fails it.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.CollectProductResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetCollectProductHandler extends OuerHttpHandler {
    
    public GetCollectProductHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        // Assumes the event data is the response body as a String; Gson returns null for an empty
        // body, and getCode() would then throw NullPointerException.
        String resp = (String) event.getData();
        CollectProductResp collectProductResp = mGson.fromJson(resp, CollectProductResp.class);
        if(collectProductResp.getCode() == 200) {
            event.getFuture().commitComplete(collectProductResp.getData());
        } else {
            if(StringUtil.isNotBlank(collectProductResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(collectProductResp.getMsg()));
            } else {
                // Used for a non-200 code that has no usable msg.
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
