/*
 * Turns the body of a WeChat token exchange into a WeiXinToken and settles the future according to
 * which fields are filled.
 */
package com.torbeno.android.imei.future.handler.http;

import android.content.Context;

import com.torbeno.android.agnetty.future.http.HttpEvent;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.WeiXinToken;
import com.torbeno.android.imei.future.base.OuerHttpHandler;

/**
 * Parses the WeChat OAuth2 token reply. It is not wrapped in BaseResp: a good reply carries
 * access_token, a failed one errcode and errmsg.
 */
public class GetWeiXinTokenHandler extends OuerHttpHandler {

    public GetWeiXinTokenHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        // The event data is the reply body as a string; Gson returns null for an empty one, which
        // falls to the last branch.
        String resp = (String) event.getData();
        WeiXinToken token = mGson.fromJson(resp, WeiXinToken.class);
        // A non-blank access token wins even if an error message is also present. A reply with
        // errmsg "invalid code" and no token takes the second branch.
        if (token != null && StringUtil.isNotBlank(token.getAccess_token())) {
            event.getFuture().commitComplete(token);
        } else if (token != null && StringUtil.isNotBlank(token.getErrmsg())) {
            event.getFuture().commitException(null, new Exception(token.getErrmsg()));
        } else {
            event.getFuture().commitException(null, new Exception());
        }
    }

}
