/*
 * Parses the CategoryResp response and, on code 200, saves it to the big-category cache before
 * completing the future with the same data; other codes fail the future through commitException.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.CategoryResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class GetHomeCategoryHandler extends OuerHttpHandler {

    public GetHomeCategoryHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        CategoryResp categoryResp = mGson.fromJson(resp, CategoryResp.class);
        if(categoryResp.getCode() == 200) {
            // 缓存大分类
            OuerApplication.mCacheFactory.getBigCategoryCache().save(
                    categoryResp.getData());

            event.getFuture().commitComplete(categoryResp.getData());

        } else {
            if(StringUtil.isNotBlank(categoryResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(categoryResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
