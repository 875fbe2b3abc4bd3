// Stand-in for the Weibo SDK's BaseMediaObject: the common fields of a media object shared to Weibo
// (id, title, description, link, thumbnail). Plain data; nothing is sent anywhere.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    /** Keeps the thumbnail as JPEG bytes, as the SDK does; a null bitmap leaves no thumbnail. */
    public void setThumbImage(Bitmap bitmap) {
        thumbData = bitmap == null ? null : compress(bitmap);
    }

    static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
