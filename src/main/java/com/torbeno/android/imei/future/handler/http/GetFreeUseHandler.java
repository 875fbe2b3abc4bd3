/*
 * Converts the FreeUserProductResp response into the future's outcome: on code 200 its data
 * completes the future, and otherwise an exception fails it.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.FreeUserProductResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetFreeUseHandler extends OuerHttpHandler {
    
    public GetFreeUseHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        // Nothing is cached here, unlike the banner and category handlers, so each call relies on
        // the fresh response alone.
        FreeUserProductResp freeUserProductResp = mGson.fromJson(resp, FreeUserProductResp.class);
        if(freeUserProductResp.getCode() == 200) {
            event.getFuture().commitComplete(freeUserProductResp.getData());
        } else {
            if(StringUtil.isNotBlank(freeUserProductResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(freeUserProductResp.getMsg()));
            } else {
                // Used when the non-200 response carries no usable msg, giving an Exception whose
                // getMessage() is null.
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
