// Stand-in for the WeChat SDK's IWXAPIEventHandler: gets WeChat's requests and answers from handleIntent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
