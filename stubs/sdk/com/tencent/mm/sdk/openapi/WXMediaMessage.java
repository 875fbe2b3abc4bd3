// Stand-in for the WeChat SDK's WXMediaMessage: what a share shows (title, description, thumbnail, page).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;
}
