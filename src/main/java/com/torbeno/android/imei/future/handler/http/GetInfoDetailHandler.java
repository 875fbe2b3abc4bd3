/*
 * Parses the InfoResp detail response. Code 200 completes the future with its data, and any other
 * code fails it, with the server message as the exception text if isNotBlank accepts it.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.InfoResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetInfoDetailHandler extends OuerHttpHandler {
    
    public GetInfoDetailHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        // Expects the event data as a JSON String; an empty body makes Gson return null, and
        // getCode() then throws.
        InfoResp infoResp = mGson.fromJson(resp, InfoResp.class);
        if(infoResp.getCode() == 200) {
            event.getFuture().commitComplete(infoResp.getData());
        } else {
            if(StringUtil.isNotBlank(infoResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(infoResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
