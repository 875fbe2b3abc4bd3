/*
 * Parses the EditorRecommendResp response. A 200 code stores the data in the shared edit-recommend
 * cache and passes the same object to the future. Any other code leaves the cache unwritten and
 * commits an exception.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.EditorRecommendResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;

public class GetEditorRecommendHandler extends OuerHttpHandler {

    public GetEditorRecommendHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        EditorRecommendResp editorRecommendResp = mGson.fromJson(resp, EditorRecommendResp.class);
        if(editorRecommendResp.getCode() == 200) {
            //缓存
            OuerApplication.mCacheFactory.getEditRecommondCache().save(editorRecommendResp.getData());
            //回调
            event.getFuture().commitComplete(editorRecommendResp.getData());
        } else {
            if(StringUtil.isNotBlank(editorRecommendResp.getMsg())) {
                // The first commitException argument is null in both failure branches, and only
                // the message differs; for example, msg "timeout" yields new Exception("timeout").
                event.getFuture().commitException(null, new Exception(editorRecommendResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
