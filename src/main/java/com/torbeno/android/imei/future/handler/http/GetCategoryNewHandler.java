/*
 * Handles the newest-items list for one category. onEncode takes the category id from the
 * CategoryNewsReq before the base encoding runs. On code 200, onHandle saves the parsed data into
 * that category's cache and then completes the future with the same data.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.req.CategoryNewsReq;
import com.torbeno.android.imei.data.bean.resp.CategoryNewsResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

/**
 * 分类最新
 *
 */
public class GetCategoryNewHandler extends OuerHttpHandler {
    
    private String mCategoryId;
    
    public GetCategoryNewHandler(Context context) {
        super(context);
    }
    
    @Override
    public boolean onEncode(HttpEvent event) throws Exception {
        // The event data must be a CategoryNewsReq here; anything else throws ClassCastException
        // before super.onEncode runs.
        CategoryNewsReq categoryNewsReq = (CategoryNewsReq) event.getData();
        mCategoryId = categoryNewsReq.getCategoryId();
        return super.onEncode(event);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        CategoryNewsResp categoryNewsResp = mGson.fromJson(resp, CategoryNewsResp.class);
        if(categoryNewsResp.getCode() == 200) {
            //缓存
            OuerApplication.mCacheFactory.getCategoryNewCache(mCategoryId).save(
                    categoryNewsResp.getData());
            
            // Completion comes after the cache save, so an exception thrown while saving leaves
            // the future uncompleted and propagates from onHandle.
            event.getFuture().commitComplete(categoryNewsResp.getData());
        } else {
            if(StringUtil.isNotBlank(categoryNewsResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(categoryNewsResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
