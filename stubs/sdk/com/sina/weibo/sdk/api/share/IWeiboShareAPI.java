// Stand-in for the Weibo SDK's IWeiboShareAPI: the share API of the Weibo client.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    /** Hands the request to the Weibo client; true when it was sent. */
    boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
