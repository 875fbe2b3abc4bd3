/*
 * Completes a logout request. On code 200 it drops the in-memory user, clears HTTP cookies and the
 * stored user id, broadcasts the logout, and then completes the future with null. Any other code
 * fails the future and leaves all login state untouched.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.future.http.HttpHelper;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.resp.BaseResp;
import com.torbeno.android.imei.future.base.OuerHttpHandler;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;

public class ExitLoginHandler extends OuerHttpHandler {
    
    public ExitLoginHandler(Context context) {
        super(context);
    }
    
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        String resp = (String) event.getData();
        BaseResp baseResp = mGson.fromJson(resp, BaseResp.class);
        if(baseResp.getCode() == 200) {
            //当前登陆用户
            OuerApplication.mUser = null;
            //清除Cookie
            HttpHelper.clearCookies(mContext);
            OuerApplication.mPreferences.setUserId(null);
            
            // The broadcast goes out only after every piece of login state is cleared, so anything
            // reacting to it finds no user or cookies.
            OuerDispatcher.sendExitLoginBroadcast(mContext);
            
            event.getFuture().commitComplete(null);
        } else {
            if(StringUtil.isNotBlank(baseResp.getMsg())) {
                event.getFuture().commitException(null, new Exception(baseResp.getMsg()));
            } else {
                event.getFuture().commitException(null, new Exception());
            }
        }
    }
    
}
