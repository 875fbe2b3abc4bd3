/*
 * Runs the login screen: a user-name/password form plus sign-in through Weibo SSO, QQ and WeChat.
 * Each path except WeChat ends in a call to OuerApplication.mOuerFuture.login with an EAuthSite
 * tag, the credentials that path has, and nulls for the rest. The same listener pattern wraps each
 * call: a WaitingDialog is shown on start and cancelled on no network, completion or exception,
 * and the future is registered with attachDestroyFutures. The Weibo and QQ flows only finish
 * because onActivityResult forwards results to their SDK objects. The static
 * OuerApplication.mIsLoginShow flag is true while this screen exists, and a logged-in broadcast
 * closes it.
 */
package com.torbeno.android.imei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.enums.EAuthSite;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.utils.AccessTokenKeeper;
import com.torbeno.android.imei.utils.OuerUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseTopFragmentActivity implements View.OnClickListener {

    private EditText  mEtUserName, mEtPassword;
    private Button    mBtnCommit;
    private TextView  mTvRegister;
    private ImageView mIvWeibo, mIvWeiXin, mIvQQ;
    /**
     * Created in initViews and used in two places: loginBySina starts authorization with it, and
     * onActivityResult passes the returned result to it.
     */
    private SsoHandler mSsoHandler;               // 新浪微博
    /**
     * Created in initViews and shared by loginByQQ, which starts the login and reads the token,
     * and onActivityResult, which forwards the result to it.
     */
    private Tencent mTencent;// QQ 
    /**
     * Characters that validSpecChar rejects in user names. The list is filled in initTop, so it is
     * empty, and accepts every name, until that has run.
     */
    private List<Character> mSpecChars = new ArrayList<Character>();
    
    @Override
    protected void initTop() {
        // A name containing any of these six characters is refused. For example "tom.lee" fails on
        // the period, while "tom_lee" passes this check.
        mSpecChars.add('\\');
        mSpecChars.add('"');
        mSpecChars.add(';');
        mSpecChars.add('.');
        mSpecChars.add('\'');
        mSpecChars.add('/');
        
        showLeft(R.drawable.common_back);
        showTitle(R.string.login_title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }
    
    @Override
    protected void initViews() {
        // Set here and cleared in onDestroy, so the static flag reads true while this activity is
        // alive.
        OuerApplication.mIsLoginShow = true;
        mEtUserName = (EditText) findViewById(R.id.login_id_username);
        mEtPassword = (EditText) findViewById(R.id.login_id_password);
        mBtnCommit = (Button) findViewById(R.id.login_id_commit);
        mTvRegister = (TextView) findViewById(R.id.login_id_register);
        mIvWeibo = (ImageView) findViewById(R.id.login_id_weibo);
        mIvWeiXin = (ImageView) findViewById(R.id.login_id_weixin);
        mIvQQ = (ImageView) findViewById(R.id.login_id_qq);
        
        mBtnCommit.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mIvWeibo.setOnClickListener(this);
        mIvWeiXin.setOnClickListener(this);
        mIvQQ.setOnClickListener(this);
        
        // Holds the app key, redirect URL and comma-separated permission scopes for Weibo; it is
        // used only to build the SsoHandler below.
        WeiboAuth mAuthInfo = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.news-site.example/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        
        // Subscribes to the logged-in action so that onReceive can close this screen.
        registerAction("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION");
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        String action = intent.getAction();
        // Only the logged-in action is acted on here; every other action is handled only by the
        // base class call above.
        if("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION".equals(action)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, and then the view id picks the action. Ids not
        // listed do nothing.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.login_id_commit:
            login();
            break;
        case R.id.login_id_register:
            OuerDispatcher.goRegisterActivity(this);
            break;
        case R.id.login_id_weibo:
            loginBySina();
            break;
        case R.id.login_id_weixin:
            loginByWeixin();
            break;
        case R.id.login_id_qq:
            loginByQQ();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result goes to both SDK objects without checking the request code. Without this
        // forwarding the Weibo and QQ authorization listeners would not receive their results.
        if (mSsoHandler != null) {
            // 将授权结果交给 SsoHandler 处理
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if ( mTencent != null ) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 《qq登录》
     */
    private void loginByQQ() {
        // Only onComplete continues the login. An error shows the SDK message, and cancel does
        // nothing.
        IUiListener listener = new IUiListener(){
            @Override
            public void onError(UiError e) {
                Log.d("abc", e.errorCode + "---" + e.errorMessage);
                OuerUtil.toast(LoginActivity.this, e.errorMessage);
            }

            @Override
            public void onComplete(Object response) {
                // The token is read from mTencent, not from the response object. If the session is
                // not valid, no server login is started and the user sees nothing.
                QQToken mAccessToken = mTencent.getQQToken();
                if ( mAccessToken.isSessionValid() ) {
                    final WaitingDialog dialog = new WaitingDialog(LoginActivity.this, R.string.common_loading);
                    // Sends the QQ access token, a null refresh token, the expiry seconds turned
                    // into a string, the open id and the qq site tag. The user name, password and
                    // final argument are null.
                    AgnettyFuture future = OuerApplication.mOuerFuture.login(mAccessToken.getAccessToken(), null, mAccessToken.getExpireTimeInSecond() + "", mAccessToken.getOpenId(), EAuthSite.qq.toString(), null, null, null, new OuerFutureListener(LoginActivity.this) {
                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);
                            dialog.show();
                        }
                        
                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            dialog.cancel();
                        }

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            // The activity is finished before the dialog is cancelled, and the
                            // success toast uses the activity as its context.
                            finish();
                            dialog.cancel();
                            OuerUtil.toast(LoginActivity.this, R.string.login_ok);
                        }
                        
                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            dialog.cancel();
                            // Shows the exception's own message when it exists and is not blank.
                            // Otherwise it shows the generic failure string, which also covers a
                            // null result.
                            if(null != result && null != result.getException() && StringUtil.isNotBlank(result.getException().getMessage())) {
                                OuerUtil.toast(LoginActivity.this, result.getException().getMessage());
                            } else {
                                OuerUtil.toast(LoginActivity.this, R.string.login_fail);
                            }
                        }
                    });
                    // Registers the running request with the base class through
                    // attachDestroyFutures.
                    attachDestroyFutures(future);
                }
            }

            @Override
            public void onCancel() {

            }

        };
        // 以 "all" 权限发起QQ登录，结果回调到 listener
        mTencent.login(this, "all", listener);
    }

    /**
     * Creates the WeChat API and checks, in order, that the client is installed and that it
     * supports the API, showing a toast for the first check that fails. Otherwise it registers the
     * app id and sends an authorization request. Nothing in this class receives WeChat's reply.
     */
    private void loginByWeixin() {
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        if ( !mWeixinAPI.isWXAppInstalled() ) {
            //提醒用户没有安装微信  
            OuerUtil.toast(this, "请先安装微信客户端！");
        } else if ( !mWeixinAPI.isWXAppSupportAPI() ) {
            OuerUtil.toast(this, "请先更新微信客户端！");
        } else {
            // 将应用的appId注册到微信
            mWeixinAPI.registerApp("YOUR_WEIXIN_APP_ID");
            
            SendAuth.Req req = new SendAuth.Req();  
            req.scope = "snsapi_userinfo";  
            // Under OAuth the fixed state value comes back with the reply, so whatever handles the
            // reply can match it.
            req.state = "imei";  
            mWeixinAPI.sendReq(req);
        }
    }

    private void loginBySina() {
        // 执行 Weibo SSO 授权
        mSsoHandler.authorize(new WeiboAuthListener() {
            
            @Override
            public void onWeiboException(WeiboException e) {
            }
            
            @Override
            public void onComplete(Bundle values) {
                // The token is built from the bundle the SDK returns. A valid token is saved with
                // AccessTokenKeeper before the server call, so it stays saved even if the server
                // login fails.
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                if (accessToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(LoginActivity.this, accessToken);
                    final WaitingDialog dialog = new WaitingDialog(LoginActivity.this, R.string.common_loading);
                    // Unlike QQ, this call sends the refresh token and the uid. The expiry from
                    // getExpiresTime is turned into a string by concatenation.
                    AgnettyFuture future = OuerApplication.mOuerFuture.login(accessToken.getToken(), accessToken.getRefreshToken(), accessToken.getExpiresTime() + "", accessToken.getUid(), EAuthSite.weibo.toString(), null, null, null, new OuerFutureListener(LoginActivity.this) {
                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);
                            dialog.show();
                        }
                        
                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            dialog.cancel();
                        }

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            finish();
                            dialog.cancel();
                            OuerUtil.toast(LoginActivity.this, R.string.login_ok);
                        }
                        
                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            dialog.cancel();
                            if(null != result && null != result.getException() && StringUtil.isNotBlank(result.getException().getMessage())) {
                                OuerUtil.toast(LoginActivity.this, result.getException().getMessage());
                            } else {
                                OuerUtil.toast(LoginActivity.this, R.string.login_fail);
                            }
                        }
                    });
                    attachDestroyFutures(future);
                }
            }
            
            @Override
            public void onCancel() {
            }
        });
        
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns: blank name, name
     * length outside 2 to 20, forbidden character, blank password, and password shorter than 6.
     * For example "a" fails the length check, and "ab" with password "12345" fails only the last
     * check.
     */
    private void login() {
        String userName = mEtUserName.getText().toString();
        if(StringUtil.isBlank(userName)) {
            OuerUtil.toast(this, R.string.login_username_null);
            return;
        }
        if(userName.length() < 2 || userName.length() > 20) {
            OuerUtil.toast(this, R.string.login_username_invaid);
            return;
        }
        if( !validSpecChar(userName)) {
            OuerUtil.toast(this, R.string.login_username_spec_char);
            return;
        }
        String password = mEtPassword.getText().toString();
        if(StringUtil.isBlank(password)) {
            OuerUtil.toast(this, R.string.login_password_null);
            return;
        }
        if(password.length() < 6) {
            OuerUtil.toast(this, R.string.login_password_short);
            return;
        }
        
        final WaitingDialog dialog = new WaitingDialog(this, R.string.common_loading);
        // For the imei site the token, refresh, expiry and id slots are null and the typed user
        // name and password are sent.
        AgnettyFuture future = OuerApplication.mOuerFuture.login(null, null, null, null, EAuthSite.imei.toString(), userName, password, null, new OuerFutureListener(this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }
            
            @Override
            public void onComplete(AgnettyResult result) {
                // Success cancels the dialog and shows a toast. This path does not call finish, so
                // the screen stays open until the logged-in broadcast closes it.
                super.onComplete(result);
                dialog.cancel();
                OuerUtil.toast(LoginActivity.this, R.string.login_ok);
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                if(null != result && null != result.getException() && StringUtil.isNotBlank(result.getException().getMessage())) {
                    OuerUtil.toast(LoginActivity.this, result.getException().getMessage());
                } else {
                    OuerUtil.toast(LoginActivity.this, R.string.login_fail);
                }
            }
        });
        attachDestroyFutures(future);
    }
    
    /**
     * Scans each character in turn and returns false at the first one found in mSpecChars. The
     * char is boxed to a Character, so contains compares by value. An empty string returns true,
     * but login has already rejected blank names.
     */
    private boolean validSpecChar(String userName) {
        for (int index = 0; index < userName.length(); index++) {
            char character = userName.charAt(index);
            if(mSpecChars.contains(character)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in initViews once the activity is destroyed.
        OuerApplication.mIsLoginShow = false;
    }

}
