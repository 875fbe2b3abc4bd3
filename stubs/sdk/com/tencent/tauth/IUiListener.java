// Stand-in for the QQ SDK's IUiListener: receives the outcome of a QQ sign-in or share.
package com.tencent.tauth;

public interface IUiListener {
    /** response is the JSONObject QQ answered with. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
