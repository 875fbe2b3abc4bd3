/*
 * Receives WeChat SDK callbacks, turns a successful auth response into an app login, and closes
 * itself when each path ends. onCreate and onNewIntent hand the incoming intent to the IWXAPI,
 * which calls back into onResp. For a successful SendAuth response, the response token is
 * exchanged through OuerApplication.mOuerFuture.getWeiXinToken. The WeiXinToken that comes back is
 * passed to login, which starts a second request. Each request shows a waiting dialog while it
 * runs and finishes the activity when it ends, usually with a toast. Both pending requests are
 * kept in fields so onDestroy can cancel them.
 */
package com.almevel.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.WeiXinToken;
import com.torbeno.android.imei.data.enums.EAuthSite;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.utils.OuerUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI api;
    /**
     * These hold the pending token-exchange and login requests so onDestroy can cancel them;
     * either stays null if its step never started.
     */
    private AgnettyFuture mWeixinFuture, mLoginFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle must exist before handleIntent dispatches the launch intent to onReq or
        // onResp, and onNewIntent reuses this same handle.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        System.out.println(api);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // This holds a string resource to toast after the switch, where 0 means no toast. The
        // SendAuth success path leaves it at 0 because its async callbacks show their own
        // messages.
        int result = 0;
        Log.d("abc", resp.errCode+"");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendResp = (SendAuth.Resp)resp;
                    // One dialog serves the whole token request: it is shown in onStart and
                    // cancelled in each of the other three callbacks.
                    final WaitingDialog dialog = new WaitingDialog(this, R.string.common_loading);
                    // With a blank token no request is made: the screen closes with the failure text.
                    if (StringUtil.isNotBlank(sendResp.token)) {
                        // The future is stored so onDestroy can cancel the exchange if the screen
                        // goes away first.
                        mWeixinFuture = OuerApplication.mOuerFuture.getWeiXinToken(sendResp.token, new OuerFutureListener(this) {
                            @Override
                            public void onStart(AgnettyResult result) {
                                super.onStart(result);
                                dialog.show();
                            }

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                dialog.cancel();
                                // The attach is cast to WeiXinToken. A null attach closes the
                                // screen with the failure text without logging in.
                                WeiXinToken token = (WeiXinToken)result.getAttach();
                                if (token != null) {
                                    WXEntryActivity.this.login(token);
                                } else {
                                    WXEntryActivity.this.finish();
                                    OuerUtil.toast(WXEntryActivity.this, R.string.login_fail);
                                }
                            }

                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                dialog.cancel();
                                WXEntryActivity.this.finish();
                                OuerUtil.toast(WXEntryActivity.this, R.string.login_fail);
                            }

                            @Override
                            public void onNetUnavaiable(AgnettyResult result) {
                                super.onNetUnavaiable(result);
                                dialog.cancel();
                                WXEntryActivity.this.finish();
                            }
                        });
                    } else {
                        finish();
                        OuerUtil.toast(this, R.string.login_fail);
                    }
                } else {
                    // A successful response of any type other than SendAuth.Resp only gets the
                    // success text and closes.
                    result = R.string.common_wx_errcode_success;
                    finish();
                }
                break;

            // A communication error shows the same cancel text as a user cancel.
            case BaseResp.ErrCode.ERR_COMM:
                result = R.string.common_wx_errcode_cancel;
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.common_wx_errcode_cancel;
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.common_wx_errcode_deny;
                finish();
                break;
            // Any other error code also falls back to the cancel text.
            default:
                result = R.string.common_wx_errcode_cancel;
                finish();
                break;
        }
        // For example, ERR_AUTH_DENIED leaves result as common_wx_errcode_deny, which is toasted
        // here, while the SendAuth ERR_OK path leaves 0 and skips this.
        if (result != 0) {
            OuerUtil.toast(this, result);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever of the two requests has been started.
        super.onDestroy();
        if (mWeixinFuture != null) {
            mWeixinFuture.cancel();
        }
        if (mLoginFuture != null) {
            mLoginFuture.cancel();
        }
    }
    //登陆
    private void login(WeiXinToken token) {
        // Logs in with the access token, refresh token, expiry and openid from WeChat, plus the
        // site name from EAuthSite.weixin; the three null arguments are passed as they are. Every
        // callback except onStart finishes the screen.
        final WaitingDialog dialog = new WaitingDialog(this, R.string.common_loading);
        mLoginFuture = OuerApplication.mOuerFuture.login(
            token.getAccess_token(), 
            token.getRefresh_token(), 
            token.getExpires_in(),
            token.getOpenid(),EAuthSite.weixin.toString(), null,null,null,
            new OuerFutureListener(this) {
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    dialog.show();
                };

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    dialog.cancel();
                    // On success the screen closes with login_ok, and the result attach is not
                    // read.
                    WXEntryActivity.this.finish();
                    OuerUtil.toast(WXEntryActivity.this, R.string.login_ok);

                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    dialog.cancel();
                    WXEntryActivity.this.finish();
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    dialog.cancel();
                    WXEntryActivity.this.finish();
                    // Shows the exception's own message when the result, the exception and a
                    // non-blank message are all present; otherwise it shows the generic failure
                    // text.
                    if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
                        OuerUtil.toast(WXEntryActivity.this, result.getException().getMessage());
                    } else {
                        OuerUtil.toast(WXEntryActivity.this, R.string.login_fail);
                    }
                }
            }
        );
    }
}
