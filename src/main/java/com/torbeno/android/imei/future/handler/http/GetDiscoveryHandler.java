/*
 * Handles the discovery response: on code 200 it saves the data to the discovery cache from
 * OuerApplication.mCacheFactory and then completes the future with it; other codes fail the future
 * without touching the cache.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.DiscoveryResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class GetDiscoveryHandler extends OuerHttpHandler {

    public GetDiscoveryHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        DiscoveryResp discoveryResp = mGson.fromJson(resp, DiscoveryResp.class);
        if(discoveryResp.getCode() == 200) {
            //缓存
            OuerApplication.mCacheFactory.getDiscoveryCache().save(discoveryResp.getData());
            
            // Runs after the save, so the cache already holds these results when the caller
            // receives them; a save that throws skips this line and makes onHandle fail instead.
            event.getFuture().commitComplete(discoveryResp.getData());
        } else {
            if(StringUtil.isNotBlank(discoveryResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(discoveryResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
