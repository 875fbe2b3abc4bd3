/*
 * Parses an upgrade-check HTTP response body with the inherited mGson and completes the request's
 * future with the parsed payload.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.imei.data.bean.resp.CheckUpgradeResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

public class CheckUpgradeHandler extends OuerHttpHandler {
    
    public CheckUpgradeHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        CheckUpgradeResp checkUpgradeResp = mGson.fromJson(resp, CheckUpgradeResp.class);
        // No response code is checked here, so whatever getData() returns, including null, becomes
        // the completion result.
        event.getFuture().commitComplete(checkUpgradeResp.getData());
    }
    
}
