/*
 * Sends a ShareMessage's title, text, link and image to Weibo, to WeChat chats or timeline, and to
 * QQ through each service's SDK. When an image URL is given, the shared application image loader
 * fetches it first. The request is then built and sent only inside the loader callback, so such
 * methods return before anything is sent. The Weibo paths also write back into the caller's
 * message, storing a compressed bitmap or shortened text. The second Weibo route posts a status
 * itself, using a saved or freshly authorized token, and closes the calling activity on success.
 */
package com.torbeno.android.imei.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareUtil {

	/**
	 * Shares a webpage card through the Weibo client. With a non-blank image URL the send waits
	 * for the loader; without one the card goes out at once.
	 */
	public static void share2Weibo(Context ctx, IWeiboShareAPI mWeiboShareAPI, ShareMessage message) {
		Log.d("abc", "url:" + message.getImgUrl());
		if (StringUtil.isNotBlank(message.getImgUrl())) {
			OuerApplication.mImageLoader.loadImage(message.getImgUrl(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed load still shares, only without a newly loaded thumbnail.
					Log.d("abc", "fail type:" + failReason.getType());
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					weiboMessage.mediaObject = getWebpageObj(ctx, message);
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// The transaction is the current time in milliseconds as a decimal string, so
					// two requests built in the same millisecond get the same value.
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					mWeiboShareAPI.sendRequest(request);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					Log.d("abc", "complete type:" + imageUri + "height:" + loadedImage.getHeight());
					// The compressed bitmap is stored on the caller's message, where it stays
					// after this share; getWebpageObj reads it back as the card thumbnail.
					message.setImgBitmap(BitmapUtils.compressImage(loadedImage, Bitmap.CompressFormat.PNG, 500));
					weiboMessage.mediaObject = getWebpageObj(ctx, message);
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					mWeiboShareAPI.sendRequest(request);
				}

				// A cancelled load sends nothing and shows no feedback.
				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		} else {
			// No image URL: the thumbnail is whatever bitmap the message already holds, possibly
			// one stored by an earlier share or none.
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.mediaObject = getWebpageObj(ctx, message);
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(request);
		}
	}

	/**
	 * Builds the webpage card from the message's title, content, stored bitmap and target URL.
	 */
	private static WebpageObject getWebpageObj(Context ctx, ShareMessage message) {
		// The title must be non-null, because its length is read here before any blank check; a
		// null content is logged as length 0.
		Log.d("abc", "title length:" + message.getTitle().length() + "---desc length" + StringUtil.nullToEmpty(message.getContent()).length());
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID is generated on every call, so sharing the same message twice yields two
		// different identifiers.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = message.getTitle();
		// Blank content leaves the description unset.
		if (StringUtil.isNotBlank(message.getContent())) {
			// Content of 140 or more characters keeps only its first 139. A 200-character text
			// becomes 139 characters, and a 139-character text passes unchanged.
			if (message.getContent().length() >= 140) {
				mediaObject.description = message.getContent().substring(0, 139);
			} else {
				mediaObject.description = message.getContent();
			}
		}
		// The thumbnail is the message's current bitmap, for example the one stored in
		// onLoadingComplete above.
		mediaObject.setThumbImage(message.getImgBitmap());
		// A blank target URL falls back to a fixed site address, so the card always carries an
		// action URL.
		if (StringUtil.isNotBlank(message.getTargetUrl())) {
			mediaObject.actionUrl = message.getTargetUrl();
		} else {
			mediaObject.actionUrl = "http://www.share-site.example/";
		}
		return mediaObject;

	}

	/**
	 * Applies the same description cut and URL fallback as getWebpageObj, but wraps the message's
	 * bitmap as the image itself and sets no identifier.
	 */
	private static ImageObject getImageObj(Context ctx, ShareMessage message) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(message.getImgBitmap());
		imageObject.title = message.getTitle();
		if (StringUtil.isNotBlank(message.getContent())) {
			if (message.getContent().length() >= 140) {
				imageObject.description = message.getContent().substring(0, 139);
			} else {
				imageObject.description = message.getContent();
			}
		}
		if (StringUtil.isNotBlank(message.getTargetUrl())) {
			imageObject.actionUrl = message.getTargetUrl();
		} else {
			imageObject.actionUrl = "http://www.share-site.example/";
		}
		return imageObject;
	}

	/**
	 * Posts a status directly through StatusesAPI instead of handing a card to the Weibo client. A
	 * failed image load posts text only; a completed load posts text with the bitmap. A valid
	 * saved token is reused; otherwise SSO authorization runs, and the new token is saved before
	 * posting. ctx must be an Activity, because each successful upload casts it in order to finish
	 * it.
	 */
	public static void share2Weibo(final Context ctx, final SsoHandler mSsoHandler, final ShareMessage message) {
		// The dialog is shown when loading starts and cancelled by each callback that ends the
		// flow.
		final WaitingDialog dialog = new WaitingDialog(ctx, R.string.common_share_2_weiboing);
		OuerApplication.mImageLoader.loadImage(message.getImgUrl(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				dialog.show();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The token is read from storage on every share, so a token saved by an earlier
				// authorization is picked up here.
				Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(ctx);
				if (mAccessToken.isSessionValid()) {
					StatusesAPI mStatusesAPI = new StatusesAPI(mAccessToken);
					// Text over 140 characters is cut to 139, so exactly 140 characters pass
					// unchanged.
					if (message.getContent() != null && message.getContent().length() > 140) {
						message.setContent(message.getContent().substring(0, 139));
					}
					// The null image makes this a text-only status. On an upload error the
					// activity stays open and only a failure toast appears.
					mStatusesAPI.upload(message.getContent(), null, null, null, new RequestListener() {

						@Override
						public void onComplete(String response) {
							// The dialog is cancelled before the activity finishes. The success
							// toast is then shown with the same ctx.
							dialog.cancel();
							((Activity) ctx).finish();
							OuerUtil.toast(ctx, R.string.common_share_success);
						}

						@Override
						public void onWeiboException(WeiboException e) {
							dialog.cancel();
							OuerUtil.toast(ctx, R.string.common_share_failure);
						}
					});
				} else {
					// No valid saved token: the caller's SsoHandler runs authorization, and
					// posting happens only from its onComplete.
					mSsoHandler.authorize(new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException e) {
							dialog.cancel();
							// Login failure closes the dialog and shows a fixed message.
							OuerUtil.toast(ctx, "微博登录失败");
						}

						@Override
						public void onComplete(Bundle values) {
							// Only a valid parsed token is saved through AccessTokenKeeper, so
							// later shares can skip authorization.
							Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
							if (mAccessToken.isSessionValid()) {
								AccessTokenKeeper.writeAccessToken(ctx, mAccessToken);
								StatusesAPI mStatusesAPI = new StatusesAPI(mAccessToken);
								if (message.getContent() != null && message.getContent().length() > 140) {
									message.setContent(message.getContent().substring(0, 139));
								}
								mStatusesAPI.upload(message.getContent(), null, null, null, new RequestListener() {

									@Override
									public void onComplete(String response) {
										dialog.cancel();
										((Activity) ctx).finish();
										OuerUtil.toast(ctx, R.string.common_share_success);
									}

									@Override
									public void onWeiboException(WeiboException e) {
										dialog.cancel();
										OuerUtil.toast(ctx, R.string.common_share_failure);
									}
								});
							}
						}

						@Override
						public void onCancel() {
							// A cancelled login closes the dialog without any message.
							dialog.cancel();
						}
					});
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(ctx);
				if (mAccessToken.isSessionValid()) {
					StatusesAPI mStatusesAPI = new StatusesAPI(mAccessToken);
					if (message.getContent() != null && message.getContent().length() > 140) {
						// On this path text over 140 characters is cut to exactly 140: a
						// 150-character text posts its first 140 characters.
						message.setContent(message.getContent().substring(0, 140));
					}
					// The loaded bitmap is sent as the status picture.
					mStatusesAPI.upload(message.getContent(), loadedImage, null, null, new RequestListener() {

						@Override
						public void onComplete(String response) {
							dialog.cancel();
							((Activity) ctx).finish();
							OuerUtil.toast(ctx, R.string.common_share_success);
						}

						@Override
						public void onWeiboException(WeiboException e) {
							dialog.cancel();
							OuerUtil.toast(ctx, R.string.common_share_failure);
						}
					});
				} else {
					mSsoHandler.authorize(new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException e) {
							dialog.cancel();
							OuerUtil.toast(ctx, "微博登录失败");
						}

						@Override
						public void onComplete(Bundle values) {
							// The login toast appears before the new token is checked or saved.
							OuerUtil.toast(ctx, "微博登录成功");
							Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
							if (mAccessToken.isSessionValid()) {
								AccessTokenKeeper.writeAccessToken(ctx, mAccessToken);
								StatusesAPI mStatusesAPI = new StatusesAPI(mAccessToken);
								if (message.getContent() != null && message.getContent().length() > 140) {
									message.setContent(message.getContent().substring(0, 140));
								}
								mStatusesAPI.upload(message.getContent(), loadedImage, null, null, new RequestListener() {

									@Override
									public void onComplete(String response) {
										dialog.cancel();
										((Activity) ctx).finish();
										OuerUtil.toast(ctx, R.string.common_share_success);
									}

									@Override
									public void onWeiboException(WeiboException e) {
										dialog.cancel();
										OuerUtil.toast(ctx, R.string.common_share_failure);
									}
								});
							}
						}

						@Override
						public void onCancel() {
							dialog.cancel();
						}
					});
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// A cancelled load closes the dialog and posts nothing.
				dialog.cancel();
			}
		});
	}

	/**
	 * Shares a webpage message to a WeChat chat. With a non-blank image URL the request is sent
	 * from the loader callback whether the load fails, completes or is cancelled; only a completed
	 * load adds thumbnail data. Without an image URL it is sent at once, with no dialog.
	 */
	public static void share2Wx(final Context ctx, final ShareMessage message) {
		IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(ctx, "YOUR_WX_APP_ID");
		// Registration runs on every call, before any sendReq on this freshly created API object.
		mWeixinAPI.registerApp("YOUR_WX_APP_ID");
		// The try covers only the synchronous setup; exceptions thrown later inside loader
		// callbacks are not caught here.
		try {
			WXWebpageObject page = new WXWebpageObject();
			// title and description are filled only when non-blank, so blank fields stay unset
			// rather than empty.
			final WXMediaMessage msg = new WXMediaMessage();
			// A blank target URL leaves webpageUrl unset on the page.
			if (StringUtil.isNotBlank(message.getTargetUrl())) {
				page.webpageUrl = message.getTargetUrl();
			}
			if (StringUtil.isNotBlank(message.getImgUrl())) {
				final WaitingDialog dialog = new WaitingDialog(ctx, R.string.common_share_2_weixining);
				OuerApplication.mImageLoader.loadImage(message.getImgUrl(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						dialog.show();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// The dialog is closed before sending, and the message goes without
						// thumbData.
						dialog.cancel();
						if (StringUtil.isNotBlank(message.getTitle())) {
							msg.title = message.getTitle();
						}
						if (StringUtil.isNotBlank(message.getContent())) {
							msg.description = message.getContent();
						}
						msg.mediaObject = page;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						// WXSceneSession targets a chat; share2WxMoment builds the same request
						// with WXSceneTimeline.
						req.scene = SendMessageToWX.Req.WXSceneSession;
						mWeixinAPI.sendReq(req);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						dialog.cancel();
						// createScaledBitmap scales to exactly 100 by 100 pixels, so a non-square
						// image is stretched rather than cropped. An image already that size comes
						// back as itself and stays with the image loader, so only a new thumbnail
						// is recycled.
						Bitmap thumb = Bitmap.createScaledBitmap(loadedImage, 100, 100, true);
						msg.thumbData = Util.bmpToByteArray(thumb, thumb != loadedImage);
						if (StringUtil.isNotBlank(message.getTitle())) {
							msg.title = message.getTitle();
						}
						if (StringUtil.isNotBlank(message.getContent())) {
							msg.description = message.getContent();
						}
						msg.mediaObject = page;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						mWeixinAPI.sendReq(req);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// Unlike the Weibo paths, a cancelled load still shares the text and link.
						dialog.cancel();
						if (StringUtil.isNotBlank(message.getTitle())) {
							msg.title = message.getTitle();
						}
						if (StringUtil.isNotBlank(message.getContent())) {
							msg.description = message.getContent();
						}
						msg.mediaObject = page;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						mWeixinAPI.sendReq(req);

					}
				});
			} else {
				// No image URL: the message is sent immediately, with no dialog and no thumbnail.
				if (StringUtil.isNotBlank(message.getTitle())) {
					msg.title = message.getTitle();
				}
				if (StringUtil.isNotBlank(message.getContent())) {
					msg.description = message.getContent();
				}
				msg.mediaObject = page;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				mWeixinAPI.sendReq(req);

			}

		} catch (Exception e) {
			// Setup errors are only printed; the caller gets no result or toast.
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same flow as share2Wx, including the thumbnail scaling and the blank-field
	 * checks. It differs in the dialog text and in posting to the timeline scene.
	 */
	public static void share2WxMoment(final Context ctx, final ShareMessage message) {
		IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(ctx, "YOUR_WX_APP_ID");
		mWeixinAPI.registerApp("YOUR_WX_APP_ID");
		try {
			WXWebpageObject page = new WXWebpageObject();
			final WXMediaMessage msg = new WXMediaMessage();
			if (StringUtil.isNotBlank(message.getTargetUrl())) {
				page.webpageUrl = message.getTargetUrl();
			}
			if (StringUtil.isNotBlank(message.getImgUrl())) {
				final WaitingDialog dialog = new WaitingDialog(ctx, R.string.common_share_2_weixin_momenting);
				OuerApplication.mImageLoader.loadImage(message.getImgUrl(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						dialog.show();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						dialog.cancel();
						if (StringUtil.isNotBlank(message.getTitle())) {
							msg.title = message.getTitle();
						}
						if (StringUtil.isNotBlank(message.getContent())) {
							msg.description = message.getContent();
						}
						msg.mediaObject = page;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						// WXSceneTimeline posts to the user's timeline rather than a chat.
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						mWeixinAPI.sendReq(req);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						dialog.cancel();
						Bitmap thumb = Bitmap.createScaledBitmap(loadedImage, 100, 100, true);
						msg.thumbData = Util.bmpToByteArray(thumb, thumb != loadedImage);
						if (StringUtil.isNotBlank(message.getTitle())) {
							msg.title = message.getTitle();
						}
						if (StringUtil.isNotBlank(message.getContent())) {
							msg.description = message.getContent();
						}
						msg.mediaObject = page;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						mWeixinAPI.sendReq(req);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// A cancelled load still posts the text and link, without a thumbnail.
						dialog.cancel();
						if (StringUtil.isNotBlank(message.getTitle())) {
							msg.title = message.getTitle();
						}
						if (StringUtil.isNotBlank(message.getContent())) {
							msg.description = message.getContent();
						}
						msg.mediaObject = page;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						mWeixinAPI.sendReq(req);
					}
				});
			} else {
				// No image URL: the post goes out immediately, without a dialog.
				if (StringUtil.isNotBlank(message.getTitle())) {
					msg.title = message.getTitle();
				}
				if (StringUtil.isNotBlank(message.getContent())) {
					msg.description = message.getContent();
				}
				msg.mediaObject = page;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				mWeixinAPI.sendReq(req);
			}

		} catch (Exception e) {
			// As in share2Wx, only synchronous setup failures reach this handler.
			e.printStackTrace();
		}
	}

	/**
	 * Builds a Bundle of QQ share fields and passes it to Tencent.shareToQQ. The listener reports
	 * error, success or cancel as toasts. Any exception while building or starting the share shows
	 * the failure toast instead.
	 */
	public static void share2QQ(final Activity ctx, final ShareMessage message) {
		try {
			Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ctx);
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			if (StringUtil.isNotBlank(message.getTargetUrl())) {
				params.putString("targetUrl", message.getTargetUrl());
			}
			if (StringUtil.isNotBlank(message.getTitle())) {
				// Titles of 30 or more characters keep their first 29. A 45-character title
				// becomes 29 characters, and a 29-character title is unchanged.
				if (message.getTitle().length() >= 30) {
					params.putString("title", message.getTitle().substring(0, 29));
				} else {
					params.putString("title", message.getTitle());
				}
			}
			if (StringUtil.isNotBlank(message.getContent())) {
				// Summaries of 40 or more characters keep their first 39, so a 40-character
				// summary loses its last character.
				if (message.getContent().length() >= 40) {
					params.putString("summary", message.getContent().substring(0, 39));
				} else {
					params.putString("summary", message.getContent());
				}
			}
			// The image URL is put in without a blank check, so a null or blank value is passed on
			// unchanged.
			params.putString("imageUrl", message.getImgUrl());
			// The app name comes from the string resource, not from the message.
			params.putString("appName", ctx.getString(R.string.common_app_name));
			mTencent.shareToQQ(ctx, params, new IUiListener() {

				@Override
				public void onError(UiError error) {
					// The error code and message are joined with no separator into a single toast.
					OuerUtil.toast(ctx, error.errorCode + error.errorMessage);
				}

				@Override
				public void onComplete(Object response) {
					OuerUtil.toast(ctx, R.string.common_share_success);
				}

				@Override
				public void onCancel() {
					OuerUtil.toast(ctx, R.string.common_share_cancel);
				}
			});
		} catch (Exception e) {
			OuerUtil.toast(ctx, R.string.common_share_failure);
		}

	}
}
