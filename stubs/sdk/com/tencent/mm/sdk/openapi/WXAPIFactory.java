// Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI (see WXApiImpl).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /** checkSignature asks the real SDK to verify the WeChat client's signature; there is no client here. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context, appId);
    }
}
