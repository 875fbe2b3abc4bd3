/*
 * Handles the limited product list response and caches it only for the first page of an
 * EditRecommonReq request. onEncode inspects the outgoing request and sets mCache. On code 200,
 * onHandle saves the data when mCache is true and then completes the future; other codes fail the
 * future.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.req.EditRecommonReq;
import com.torbeno.android.imei.data.bean.resp.LimitedProductResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class GetLimitedProductHandler extends OuerHttpHandler {
    
    /** Only page 1 of the limited list is cached: products by category share this handler. */
    private boolean mCache;

    public GetLimitedProductHandler(Context context) {
        super(context);
    }
    
    @Override
    public boolean onEncode(HttpEvent event) throws Exception {
        // For example, page "1" gives true, page "2" gives false, and a null page value gives
        // false because "1".equals(null) is false; any request type other than EditRecommonReq
        // also gives false.
        mCache = event.getData() instanceof EditRecommonReq
                && "1".equals(((EditRecommonReq) event.getData()).getParams().get("page"));
        // Returns true without calling super.onEncode, unlike the category handlers.
        return true;
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        LimitedProductResp limitedProductResp = mGson.fromJson(resp, LimitedProductResp.class);
        if(limitedProductResp.getCode() == 200) {
            //缓存
            if (mCache) OuerApplication.mCacheFactory.getLimitedProductsCache().save(
                    limitedProductResp.getData());
            
            event.getFuture().commitComplete(limitedProductResp.getData());
        } else {
            if(StringUtil.isNotBlank(limitedProductResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(limitedProductResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
