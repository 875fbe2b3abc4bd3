/*
 * Parses the GetBbsNamesResp response and hands its data to the future on code 200; otherwise the
 * future fails with an Exception built from the server message if one is present.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.GetBbsNamesResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class GetBbsNamesHandler extends OuerHttpHandler {
    
    public GetBbsNamesHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        // Only the data part is passed on, so the caller never sees the code or message of a
        // successful response.
        GetBbsNamesResp bbsNamesResp = mGson.fromJson(resp, GetBbsNamesResp.class);
        if(bbsNamesResp.getCode() == 200) {
            event.getFuture().commitComplete(bbsNamesResp.getData());
        } else {
            if(StringUtil.isNotBlank(bbsNamesResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(bbsNamesResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
