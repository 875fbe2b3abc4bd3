/*
 * Shared listener for asynchronous tasks that adds app-level reactions after the framework's base
 * handling runs. A network-unavailable result shows a toast. An OuerException whose code equals
 * the HTTP handler's invalid-cookie code opens the login screen. A static application flag guards
 * this, so repeated failures do not open the screen again while the flag stays set.
 */
package com.torbeno.android.imei.future.base;

import android.content.Context;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFutureListener;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.utils.OuerUtil;

public class OuerFutureListener extends AgnettyFutureListener {
    public OuerFutureListener(Context context) {
        mContext = context;
    }
    
    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        OuerUtil.toast(mContext, R.string.common_network_unavaiable);
    }
    
    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        
        // Other exception types and other codes get only the base handling.
        if (result.getException() instanceof OuerException) {
            OuerException exception = (OuerException) result.getException();
            int code = exception.getCode();
            switch (code) {
                // user not logged in
                case OuerHttpHandler.CODE_COOKIE_INVALID:
                    // Setting the flag before dispatching keeps a second failure from pushing
                    // another login screen.
                    if (!OuerApplication.mIsLoginShow) {
                        OuerApplication.mIsLoginShow = true;
                        OuerDispatcher.goLoginActivity(mContext);
                    }
                    break;
            }
        }
    }
}
