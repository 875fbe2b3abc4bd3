/*
 * Handles the home-page top banner response: on code 200 the data is written to the home top
 * banner cache before the future completes with it, while non-200 responses fail the future
 * without writing to the cache.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.HomeTopBannerResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class GetHomeBannerHandler extends OuerHttpHandler {
    
    public GetHomeBannerHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        HomeTopBannerResp homeTopBannerResp = mGson.fromJson(resp, HomeTopBannerResp.class);
        if(homeTopBannerResp.getCode() == 200) {
            //缓存
            OuerApplication.mCacheFactory.getHomeTopBannerCache().save(homeTopBannerResp.getData());
            
            event.getFuture().commitComplete(homeTopBannerResp.getData());
        } else {
            if(StringUtil.isNotBlank(homeTopBannerResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(homeTopBannerResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
