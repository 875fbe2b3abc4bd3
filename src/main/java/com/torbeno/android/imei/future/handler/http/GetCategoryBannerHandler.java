/*
 * Fetches banners for one category and caches them per category. onEncode runs on the outgoing
 * request, records its category id in a field, and then defers to the base encoding. onHandle
 * later parses the response and, on code 200, saves the data under that id before completing the
 * future.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.req.CategoryBannerReq;
import com.torbeno.android.imei.data.bean.resp.CategoryBannerResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class GetCategoryBannerHandler extends OuerHttpHandler {
    
    /**
     * Set in onEncode and read in onHandle, so both must run on the same instance and in that
     * order; if onEncode never ran, the cache is looked up with null.
     */
    private String mCategoryId;
    
    public GetCategoryBannerHandler(Context context) {
        super(context);
    }
    
    @Override
    public boolean onEncode(HttpEvent event) throws Exception {
        CategoryBannerReq categoryBannerReq = (CategoryBannerReq) event.getData();
        mCategoryId = categoryBannerReq.getCategoryId();
        return super.onEncode(event);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        CategoryBannerResp bannerResp = mGson.fromJson(resp, CategoryBannerResp.class);
        if(bannerResp.getCode() == 200) {
            //缓存
            OuerApplication.mCacheFactory.getCategoryBannerCache(mCategoryId).save(bannerResp.getData());
            
            event.getFuture().commitComplete(bannerResp.getData());
        } else {
            if(StringUtil.isNotBlank(bannerResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(bannerResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
