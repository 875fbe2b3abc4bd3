/*
 * Handles the home mid banner response: code 200 saves the data to the home mid banner cache and
 * then completes the future with it, while any other code fails the future.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.HomeMidBannerResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class GetHomeMidBannerHandler extends OuerHttpHandler {
    
    public GetHomeMidBannerHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        HomeMidBannerResp homeMidBannerResp = mGson.fromJson(resp, HomeMidBannerResp.class);
        if(homeMidBannerResp.getCode() == 200) {
            //缓存
            OuerApplication.mCacheFactory.getHomeMidBannerCache().save(
                    homeMidBannerResp.getData());
            
            event.getFuture().commitComplete(homeMidBannerResp.getData());
        } else {
            if(StringUtil.isNotBlank(homeMidBannerResp.getMsg())) {
                // A failed response does not write to the cache, because the save runs only in the
                // 200 branch; the server message becomes the exception text when isNotBlank
                // accepts it.
                event.getFuture().commitException(null, new Exception(homeMidBannerResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
