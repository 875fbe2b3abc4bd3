/*
 * Registration screen that accepts an email and password sign-up, or a sign-in through the Weibo,
 * QQ or Weixin SDKs. The form checks run one at a time in register, and only when all pass is
 * mOuerFuture.register called. Weibo and QQ sign-in open their own screens, whose results come
 * back through onActivityResult, are handed to the SDK handlers, and lead to mOuerFuture.login
 * with the returned token. The Weixin request is only sent from here, with no reply handled in
 * this class. The screen closes after a successful register or login, and also whenever the
 * logged-in broadcast arrives.
 */
package com.torbeno.android.imei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.enums.EAuthSite;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.utils.AccessTokenKeeper;
import com.torbeno.android.imei.utils.OuerUtil;
import com.torbeno.android.imei.utils.ValidateUtil;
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

public class RegisterActivity extends BaseTopFragmentActivity implements
		View.OnClickListener
{

	private EditText mEtEmail;

	private EditText mEtUserName;

	private EditText mEtPassword;

	private EditText mEtConfirmPsw;

	private Button mBtnCommit;

	private ImageView mIvWeibo;

	private ImageView mIvWeixin;

	private ImageView mIvQQ;

	private SsoHandler mSsoHandler;

	private Tencent mTencent;

	/**
	 * Characters banned from user names; filled in initTop and read by validSpecChar.
	 */
	private List<Character> mSpecChars = new ArrayList<Character>();

	@Override
	protected void initTop()
	{

		mSpecChars.add('\\');
		mSpecChars.add('\"');
		mSpecChars.add(';');
		mSpecChars.add('.');
		mSpecChars.add('\'');
		mSpecChars.add('/');

		showTitle(R.string.register_title);

		showLeft(R.drawable.common_back);
	}

	@Override
	protected void initLayout()
	{

		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initViews()
	{

		mEtEmail = (EditText) findViewById(R.id.register_id_email);

		mEtUserName = (EditText) findViewById(R.id.register_id_username);

		mEtPassword = (EditText) findViewById(R.id.register_id_password);

		mEtConfirmPsw = (EditText) findViewById(R.id.register_id_confirm_password);

		mBtnCommit = (Button) findViewById(R.id.register_id_commit);

		mIvWeibo = (ImageView) findViewById(R.id.register_id_weibo);

		mIvWeixin = (ImageView) findViewById(R.id.register_id_weixin);

		mIvQQ = (ImageView) findViewById(R.id.register_id_qq);

		mBtnCommit.setOnClickListener(this);

		mIvWeibo.setOnClickListener(this);

		mIvWeixin.setOnClickListener(this);

		mIvQQ.setOnClickListener(this);

		// 新浪微博SDK登陆
		WeiboAuth mAuthInfo = new WeiboAuth(
				this,
				"YOUR_SINA_APP_KEY",
				"http://www.redirect.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		// The handler finishes only when onActivityResult passes it the returned result through
		// authorizeCallBack.
		mSsoHandler = new SsoHandler(this, mAuthInfo);

		// 注册QQ登陆
		mTencent = Tencent.createInstance(
				"YOUR_QQ_APP_ID", this);

		// Subscribes to the logged-in broadcast handled in onReceive, so the screen closes when a
		// login succeeds anywhere that sends it.
		registerAction("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION");
	}

	@Override
	protected void onReceive(Intent intent)
	{

		super.onReceive(intent);

		String action = intent.getAction();

		if ("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION"
				.equals(action))
		{

			finish();
		}
	}

	@Override
	public void onClick(View v)
	{

		// The parent handler runs first; the switch then handles only this screen's four views.
		super.onClick(v);

		switch (v.getId())
		{
		case R.id.register_id_commit:
			this.register();
			break;

		case R.id.register_id_weibo:
			this.loginBySina();
			break;

		case R.id.register_id_weixin:
			this.loginByWeixin();
			break;

		case R.id.register_id_qq:
			this.loginByQQ();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{

		// Every result goes to both SDK handlers when present, because Weibo SSO and QQ login both
		// return through this callback.
		super.onActivityResult(requestCode, resultCode, data);

		if (mSsoHandler != null)
		{
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (mTencent != null)
		{
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Runs the form checks in order (email, user name, password, confirmation), shows a toast for
	 * the first one that fails, and submits only when all pass.
	 */
	private void register()
	{

		// 1.Email
		String email = mEtEmail.getText().toString();

		// A blank email gets its own message before the format check runs.
		if (StringUtil.isBlank(email))
		{

			OuerUtil.toast(this, R.string.register_email_null);
		}
		else
		{

			if (!ValidateUtil.isEmail(email))
			{

				OuerUtil.toast(this, R.string.register_email_invalid);
			}
			else
			{

				// 2.UserName
				final String userName = mEtUserName.getText().toString();

				if (StringUtil.isBlank(userName))
				{

					OuerUtil.toast(this, R.string.login_username_null);
				}
				else
				{
					// Length counts chars and allows 2 to 20 inclusive: "ab" passes, "a" fails,
					// and 21 characters fail.
					if (userName.length() < 2 || userName.length() > 20)
					{
						OuerUtil.toast(this,
								R.string.login_username_invaid);
					}
					else
					{
						if (!validSpecChar(userName))
						{

							OuerUtil.toast(this,
									R.string.login_username_spec_char);
						}

						else
						{

							// 3.Password
							String password = mEtPassword.getText()
									.toString();

							if (StringUtil.isBlank(password))
							{

								OuerUtil.toast(this,
										R.string.login_password_null);
							}
							else
							{

								// Six characters minimum and no maximum; "abc12" is rejected and
								// "abc123" passes.
								if (password.length() < 6)
								{

									OuerUtil.toast(this,
											R.string.login_password_short);
								}
								else
								{

									// 4.Password again
									final String passwordAga = mEtConfirmPsw
											.getText().toString();

									// Exact, case-sensitive match with the first password.
									if (!password.equals(passwordAga))
									{

										OuerUtil.toast(this,
												R.string.register_psw_confirm_fail);
									}
									else
									{

										final WaitingDialog dialog = new WaitingDialog(
												RegisterActivity.this,
												R.string.common_commiting);

										// The form values are sent as typed, with no trimming.
										AgnettyFuture future = OuerApplication.mOuerFuture
												.register(
														email,
														userName,
														password,
														passwordAga,
														new OuerFutureListener(
																RegisterActivity.this)
														{

															public void onStart(
																	AgnettyResult result)
															{

																super.onStart(result);

																dialog.show();
															}

															public void onComplete(
																	AgnettyResult result)
															{

																super.onComplete(result);

																dialog.cancel();

																OuerUtil.toast(
																		RegisterActivity.this,
																		R.string.register_ok);

																RegisterActivity.this
																		.finish();
															}

															public void onException(
																	AgnettyResult result)
															{

																super.onException(result);

																dialog.cancel();

																// A server message is shown when it has text;
																// otherwise the generic failure string is shown.
																if (result != null
																		&& result.getException() != null
																		&& StringUtil
																				.isNotBlank(result
																						.getException()
																						.getMessage()))
																{

																	OuerUtil.toast(
																			RegisterActivity.this,
																			result.getException()
																					.getMessage());
																}
																else
																{

																	OuerUtil.toast(
																			RegisterActivity.this,
																			R.string.register_fail);
																}
															}
														});

										this.attachDestroyFutures(future);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Scans the name from the left and returns false at the first character found in mSpecChars:
	 * "tom.lee" stops at the dot. A name with none of them, including an empty one, returns true.
	 */
	private boolean validSpecChar(String userName)
	{

		boolean valid = true;

		for (int i = 0; i < userName.length(); i++)
		{

			// The char is boxed to a Character, and contains compares by value, so the lookup
			// matches by character.
			if (mSpecChars.contains(userName.charAt(i)))
			{

				valid = false;

				break;
			}
		}

		return valid;
	}

	// QQ登陆
	private void loginByQQ()
	{

		// Results come back through onActivityResult, which forwards them to mTencent; the "all"
		// scope requests every permission.
		mTencent.login(this, "all", new IUiListener()
		{

			@Override
			public void onError(UiError e)
			{

				Log.d("abc", e.errorMessage);
				OuerUtil.toast(RegisterActivity.this, e.errorMessage);
			}

			@Override
			public void onComplete(Object response)
			{

				// The token is read from mTencent rather than the response object; an invalid
				// session ends here with no message.
				final QQToken mAccessToken = mTencent.getQQToken();

				if (mAccessToken.isSessionValid())
				{

					final WaitingDialog dialog = new WaitingDialog(
							RegisterActivity.this, R.string.common_loading);

					// QQ supplies no refresh token, so null goes in that slot; the expiry is sent
					// as a decimal string, with the open id as the user id.
					AgnettyFuture future = OuerApplication.mOuerFuture
							.login(mAccessToken.getAccessToken(),
									null,
									mAccessToken.getExpireTimeInSecond()
											+ "",
									mAccessToken.getOpenId(),
									EAuthSite.qq.toString(),
									null,
									null,
									null,
									new OuerFutureListener(
											RegisterActivity.this)
									{

										public void onStart(
												AgnettyResult result)
										{

											super.onStart(result);

											dialog.show();
										}

										public void onNetUnavaiable(
												AgnettyResult result)
										{

											super.onNetUnavaiable(result);

											dialog.cancel();
										}

										public void onComplete(
												AgnettyResult result)
										{

											super.onComplete(result);

											RegisterActivity.this
													.finish();

											dialog.cancel();

											OuerUtil.toast(
													RegisterActivity.this,
													R.string.login_ok);
										}

										public void onException(
												AgnettyResult result)
										{

											super.onException(result);

											dialog.cancel();

											if (result != null
													&& result.getException() != null
													&& StringUtil
															.isNotBlank(result
																	.getException()
																	.getMessage()))
											{

												OuerUtil.toast(
														RegisterActivity.this,
														result.getException()
																.getMessage());
											}
											else
											{

												OuerUtil.toast(
														RegisterActivity.this,
														R.string.login_fail);
											}
										}
									});

					RegisterActivity.this.attachDestroyFutures(future);
				}
			}

			@Override
			public void onCancel()
			{
			}
		});
	}

	// weixin登陆
	private void loginByWeixin()
	{

		IWXAPI mWeixinAPI = WXAPIFactory
				.createWXAPI(
						this,
						"YOUR_WEIXIN_APP_ID");

		// An app that is missing or too old to support the API stops here with a toast, before any
		// registration or request.
		if (!mWeixinAPI.isWXAppInstalled())
		{

			OuerUtil.toast(this, "请先安装微信客户端！");
		}
		else if (!mWeixinAPI.isWXAppSupportAPI())
		{

			OuerUtil.toast(this, "请先更新微信客户端！");
		}
		else
		{

			// 将应用的appId注册到微信
			mWeixinAPI
					.registerApp("YOUR_WEIXIN_APP_ID");

			// 发送请求
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "imei";
			// The reply to this request is not handled in this class, so this screen closes only
			// through the logged-in broadcast.
			mWeixinAPI.sendReq(req);
		}
	}

	// 新浪微博授权处理
	private void loginBySina()
	{

		mSsoHandler.authorize(new WeiboAuthListener()
		{

			@Override
			public void onWeiboException(WeiboException e)
			{
			}

			@Override
			public void onComplete(Bundle values)
			{

				// The token is parsed from the returned Bundle; an invalid session ends here
				// silently.
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);

				if (token.isSessionValid())
				{

					// 保存Token
					AccessTokenKeeper.writeAccessToken(RegisterActivity.this, token);

					final WaitingDialog dialog = new WaitingDialog(
							RegisterActivity.this, R.string.common_loading);

					// Unlike QQ, Weibo supplies a refresh token, and its expiry time is sent as a
					// decimal string with the Weibo uid.
					AgnettyFuture future = OuerApplication.mOuerFuture
							.login(token.getToken(),
									token.getRefreshToken(),
									token.getExpiresTime() + "",
									token.getUid(),
									EAuthSite.weibo.toString(),
									null,
									null,
									null,
									new OuerFutureListener(
											RegisterActivity.this)
									{

										public void onStart(
												AgnettyResult result)
										{

											super.onStart(result);

											dialog.show();
										}

										public void onNetUnavaiable(
												AgnettyResult result)
										{

											super.onNetUnavaiable(result);

											dialog.cancel();
										}

										public void onComplete(
												AgnettyResult result)
										{

											super.onComplete(result);

											RegisterActivity.this
													.finish();

											dialog.cancel();

											OuerUtil.toast(
													RegisterActivity.this,
													R.string.login_ok);
										}

										public void onException(
												AgnettyResult result)
										{

											super.onException(result);

											dialog.cancel();

											if (result != null
													&& result.getException() != null
													&& StringUtil
															.isNotBlank(result
																	.getException()
																	.getMessage()))
											{

												OuerUtil.toast(
														RegisterActivity.this,
														result.getException()
																.getMessage());
											}
											else
											{

												OuerUtil.toast(
														RegisterActivity.this,
														R.string.login_fail);
											}
										}
									});

					RegisterActivity.this.attachDestroyFutures(future);

				}
			}

			@Override
			public void onCancel()
			{
			}
		});
	}
}
