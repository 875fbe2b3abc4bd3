// Stand-in for the WeChat SDK's IWXAPI: the app's line to the WeChat client.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Sends the request to WeChat; its answer arrives later at the app's WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Passes the answer carried by an Intent from WeChat to the handler; false if it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
