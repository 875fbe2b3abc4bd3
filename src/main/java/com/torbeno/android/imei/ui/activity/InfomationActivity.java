/*
 * Shows the detail page of one information item whose id comes from the "infoId" intent extra. It
 * loads the item's detail and its latest comments through OuerApplication.mOuerFuture, and builds
 * one inflated row per image and per comment. It also fetches a footer ad with a plain
 * AsyncHttpClient GET, parses it with Gson, and shows either an ad image or a video thumbnail. The
 * top bar handles back, collect (which needs a logged-in user) and share. The async ad callbacks
 * and the ad click handler share homeFooterCover and videoId.
 */
package com.torbeno.android.imei.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.HomeFooterCover;
import com.torbeno.android.imei.data.bean.base.InfoComment;
import com.torbeno.android.imei.data.bean.base.InfoImg;
import com.torbeno.android.imei.data.bean.base.InfoImgObj;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.data.bean.resp.CommentResp;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseFullFragmentActivity;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.utils.OuerUtil;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifImageView;

public class InfomationActivity extends BaseTopFragmentActivity {

	private Context mAppContext;
	/**
	 * Width in pixels for article images: the screen width minus 40 density-scaled units, for
	 * example 1080 - 40 * 3.0 = 960 on a density-3 screen; newImageView scales image heights
	 * against it.
	 */
	private float mWidth;

	private InfoImgObj mInfo;
	private TextView mTvTitle;// 标题
	private TextView mTvDaoyu;// 导语
	private TextView TvTime;// 时间
	private LinearLayout mLlImgs;// 内容
	private LinearLayout mLlComments;// 最新评论
	private TextView mTvCommentsNum;// 评论数量
	private LinearLayout mLlCommentsNum;// 查看所有数量
	private LinearLayout mLlCommentEdit;// 评论

	private String mInfoId;
	/**
	 * Filled from the "goMain" extra. When it is true, leaving by either the back key or the
	 * top-left button first opens the main tab screen at index 0.
	 */
	private boolean mGoMain = false;//增加跳转到首页，判断开关

	private GifImageView adfooterImage;
	private HomeFooterCover homeFooterCover;
	/**
	 * Stays 0 until the video SDK returns a result in the footer ad's "videoSdk" branch.
	 */
	private int videoId;

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, so the main-tab jump and finishing happen in
		// that order.
		if (mGoMain) {
			OuerDispatcher.goMainTabActivity(this, 0);
		}
		finish();
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back);
		setOnLeftListener(new BaseTopFragmentActivity.OnLeftListener() {

			@Override
			public void onLeft() {
				if (mGoMain) {
					OuerDispatcher.goMainTabActivity(
							InfomationActivity.this, 0);
				}
				finish();
			}
		});

		showRightImg(R.drawable.collection_normal_icon, new BaseTopFragmentActivity.OnRightListener() {

			@Override
			public void onRight() {
				// Collecting needs a logged-in user, so a null user goes to login. With a user but
				// a blank mInfoId, the tap does nothing.
				if (OuerApplication.mUser == null) {
					OuerDispatcher.goLoginActivity(InfomationActivity.this);
				} else if (OuerApplication.mUser != null
						&& StringUtil.isNotBlank(mInfoId)) {
					OuerApplication.mOuerFuture.collectPostInfoPro(
							OuerApplication.mUser.getUserId(),
							"infomation", mInfoId,
							new OuerFutureListener(InfomationActivity.this) {

								@Override
								public void onComplete(AgnettyResult result) {
									super.onComplete(result);
									OuerUtil.toast(InfomationActivity.this,
											R.string.common_collect_ok);
								}

								@Override
								public void onException(AgnettyResult result) {
									super.onException(result);
									// Shows the server's exception message when there is one,
									// otherwise the generic collect-failed string.
									if (result != null
											&& result.getException() != null
											&& StringUtil.isNotBlank(result
													.getException()
													.getMessage())) {
										OuerUtil.toast(
												InfomationActivity.this,
												result.getException()
														.getMessage());
									} else {
										OuerUtil.toast(
												InfomationActivity.this,
												R.string.common_collect_fail);
									}
								}

							});
				}
			}
		});

		showRightImg2(R.drawable.share_normal_icon, new BaseTopFragmentActivity.OnRightListener() {

			@Override
			public void onRight() {
				// Share works only once the detail has loaded into mInfo. Before that, a tap does
				// nothing.
				if (mInfo != null) {
					ShareMessage msg = new ShareMessage();
					msg.setTitle(mInfo.getTitle());
					msg.setContent(mInfo.getTalkFront());
					if (mInfo.getImgs() != null) {
						// Uses the first image with a non-blank URL. If there is none, no image
						// URL is set on the message.
						for (InfoImg img : mInfo.getImgs()) {
							if (StringUtil.isNotBlank(img.getImgUrl())) {
								msg.setImgUrl(img.getImgUrl());
								break;
							}
						}
					}
					msg.setTargetUrl(mInfo.getShareUrl());
					OuerDispatcher.goShareActivity(InfomationActivity.this,
							msg, false);
				}
			}
		});

		setOnRetryListener(new BaseFullFragmentActivity.OnRetryListener() {

			@Override
			public void onRetry() {
				// This retry reloads only the detail. The listener set in initViews also reloads
				// comments.
				getInfomation();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_infomation_detail);
	}

	@Override
	protected void initViews() {
		mAppContext = getApplicationContext();

		// Both terms come from the same DeviceUtil device, so the 40-unit margin is scaled by that
		// screen's density.
		mWidth = DeviceUtil.getDevice(this).getWidth()
				- 40 * DeviceUtil.getDevice(this).getDensity();

		mInfoId = getIntent().getStringExtra("infoId");
		mGoMain = getIntent().getBooleanExtra("goMain", false);

		adfooterImage = (GifImageView) findViewById(R.id.adfooterImage);

		// The ad request starts before the id check below, so it is sent even when a blank id
		// makes the activity finish at once.
		getHomeFooterCoverData(OuerCst.REQUEST_API.CONTENTFOOTER);

		// The click handler reads homeFooterCover.data and videoId as they stand at click time.
		// Both are filled in asynchronously by getHomeFooterCoverData.
		adfooterImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OuerUtil.advertclickListener(InfomationActivity.this,
						homeFooterCover.data, videoId);
			}
		});

		// With no item id there is nothing to load, so the screen closes and none of the detail
		// views are bound.
		if (StringUtil.isBlank(mInfoId)) {
			finish();
		} else {
			mTvTitle = (TextView) findViewById(R.id.infomation_detail_id_title);
			mTvDaoyu = (TextView) findViewById(R.id.infomation_detail_id_daoyu);
			TvTime = (TextView) findViewById(R.id.infomation_detail_id_time);
			mLlImgs = (LinearLayout) findViewById(R.id.infomation_detail_id_imgs);
			mLlComments = (LinearLayout) findViewById(R.id.infomation_detail_id_comments);
			mTvCommentsNum = (TextView) findViewById(R.id.infomation_detail_id_comments_total_num);
			mLlCommentsNum = (LinearLayout) findViewById(R.id.infomation_detail_id_comments_total);
			mLlCommentEdit = (LinearLayout) findViewById(R.id.infomation_detail_id_comments_edit);

			// Replaces any earlier retry listener with one that reloads both the detail and the
			// comments.
			setOnRetryListener(new BaseFullFragmentActivity.OnRetryListener() {

				@Override
				public void onRetry() {
					getInfomation();
					getComments();
				}
			});

			getInfomation();

			getComments();

			mLlCommentsNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					OuerDispatcher.goCommentActivity(InfomationActivity.this,
							mInfoId, "infomation", false);
				}
			});

			mLlCommentEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					OuerDispatcher.goCommentActivity(InfomationActivity.this,
							mInfoId, "infomation", true);
				}
			});
		}
	}

	private void getComments() {
		// mInfoId is non-blank here, because this is only reached from the non-blank branch of
		// initViews. The fixed "1" and "3" strings go to the service as given.
		AgnettyFuture future = OuerApplication.mOuerFuture.getComments(
				mInfoId + "", "infomation", "1", "3",
				new OuerFutureListener(this) {

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						CommentResp resp = (CommentResp) result.getAttach();
						if (resp != null) {
							if (resp.getData() != null
									&& ListUtil.isNotEmpty(resp.getData()
											.getInfoComments())) {
								// The total is written only when the returned list has entries.
								// Rows are appended to mLlComments without clearing it first.
								mTvCommentsNum.setText(resp.getData()
										.getCommentTotal() + "");
								for (InfoComment comment : resp.getData()
										.getInfoComments()) {
									mLlComments
											.addView(newCommentView(comment));
								}
							}
							// Hides the "latest comments" header when there is no data or the
							// total is 0. A non-zero total with an empty list leaves the header
							// shown and the count unset.
							if (resp.getData() == null
									|| (resp.getData() != null && resp
											.getData().getCommentTotal() == 0)) {//没有评论自动去掉header title
								findViewById(
										R.id.infomation_detail_id_comment_new_title)
										.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						if (result != null
								&& result.getException() != null
								&& StringUtil.isNotBlank(result.getException()
										.getMessage())) {
							OuerUtil.toast(InfomationActivity.this, result
									.getException().getMessage());
						}
					}

				});
		attachDestroyFutures(future);
	}

	private void getInfomation() {
		AgnettyFuture future = OuerApplication.mOuerFuture.getInfomationDetail(
				mInfoId, new OuerFutureListener(this) {

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						// Only the detail request switches to the retry view. The comment request
						// shows nothing extra when the network is unavailable.
						showRetry();
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						showLoading();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						hideLoading();
						// mInfo is overwritten even with null, and the share button reads it at
						// tap time.
						mInfo = (InfoImgObj) result.getAttach();
						if (mInfo != null) {
							mTvTitle.setText(mInfo.getTitle());
							// The lead text is formatted into the info_talk_front string resource,
							// not set raw.
							mTvDaoyu.setText(getString(R.string.info_talk_front,
									mInfo.getTalkFront()));
							TvTime.setText(mInfo.getTime());
							if (ListUtil.isNotEmpty(mInfo.getImgs())) {
								// One row per image, added in list order. Rows are appended, so
								// earlier rows remain in mLlImgs.
								for (InfoImg img : mInfo.getImgs()) {
									mLlImgs.addView(newImageView(img));
								}
							}
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						// The retry view is shown first, then the server message as a toast if it
						// is non-blank.
						showRetry();
						if (result != null
								&& result.getException() != null
								&& StringUtil.isNotBlank(result.getException()
										.getMessage())) {
							OuerUtil.toast(InfomationActivity.this, result
									.getException().getMessage());
						}
					}

				});
		attachDestroyFutures(future);
	}

	private View newCommentView(InfoComment comment) {
		// Inflated with a null parent and added to mLlComments by the caller.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_detail_comment, null);

		ImageView mIvUserImg = (ImageView) view
				.findViewById(R.id.detail_comment_id_user_img);
		TextView mTvUserName = (TextView) view
				.findViewById(R.id.detail_comment_id_user_name);
		TextView mTvComment = (TextView) view
				.findViewById(R.id.detail_comment_id_content);

		OuerApplication.mImageLoader.displayImage(comment.getUserImg(),
				mIvUserImg, OuerApplication.mAvatarOptions);

		if (StringUtil.isNotBlank(comment.getReplyName())) {
			// A reply reads as the nickname, then "回复", then the replied-to name. A plain comment
			// shows just the nickname.
			mTvUserName.setText(comment.getNickName() + "回复"
					+ comment.getReplyName());
		} else {
			mTvUserName.setText(comment.getNickName());
		}

		mTvComment.setText(comment.getComment());

		return view;
	}

	private View newImageView(InfoImg infoImg) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_detail_img, null);

		ImageView mIvImg = (ImageView) view.findViewById(R.id.detail_img_id_img);
		TextView mTvDesc = (TextView) view
				.findViewById(R.id.detail_img_id_desc);

		// The image view is shown only for a non-blank URL, and its height is adjusted once the
		// bitmap arrives.
		if (StringUtil.isNotBlank(infoImg.getImgUrl())) {
			mIvImg.setVisibility(View.VISIBLE);
			OuerApplication.mImageLoader.displayImage(infoImg.getImgUrl(),
					mIvImg, OuerApplication.mDefaultOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (view instanceof ImageView) {
								ImageView mIvImg = (ImageView) view;
								if (loadedImage != null) {
									// Keeps the bitmap's aspect ratio at width mWidth. For
									// example, a 600x400 bitmap with mWidth 960 gives (int)(400 *
									// 960 / 600) = 640. A fractional result is truncated by the
									// int cast.
									mIvImg.getLayoutParams().height = (int) (loadedImage
											.getHeight() * mWidth / loadedImage
											.getWidth());
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		} else {
			mIvImg.setVisibility(View.GONE);
		}
		if (StringUtil.isNotBlank(infoImg.getImgDesc())) {
			mTvDesc.setVisibility(View.VISIBLE);
			mTvDesc.setText(infoImg.getImgDesc());
		} else {
			mTvDesc.setVisibility(View.GONE);
		}

		// Hides the whole row when it has neither an image URL nor a description, so it takes no
		// space.
		if (StringUtil.isBlank(infoImg.getImgUrl())
				&& StringUtil.isBlank(infoImg.getImgDesc())) {
			view.setVisibility(View.GONE);
		}

		return view;
	}

	private void getHomeFooterCoverData(String url) {
		// A new client is created for each call. Only the one request goes through it.
		AsyncHttpClient client = new AsyncHttpClient();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}

			// onFinish runs after onSuccess or onFailure, so the cover parsed in onSuccess is
			// ready here. After a failed first request, homeFooterCover is still null and the ad
			// is hidden.
			@Override
			public void onFinish() {
				super.onFinish();
				// An ad needs a cover, its data and a non-null adContentId. Anything less falls to
				// the final else and hides the view.
				if (homeFooterCover != null && homeFooterCover.data != null
						&& homeFooterCover.data.adContentId != null) {
					// Any type other than "videoSdk" counts as an image ad, but only when at least
					// one ad image exists. The first image is used.
					if (!"videoSdk".equals(homeFooterCover.data.adContentType)
							&& homeFooterCover.data.adImages != null
							&& homeFooterCover.data.adImages.size() != 0) {
						String adimagesurl = homeFooterCover.data.adImages
								.get(0).adImageUrl;
						// URLs ending in "f" are treated as GIFs
						boolean isGif = adimagesurl.endsWith("f");
						// An empty URL skips loading and leaves the view's visibility as it was.
						if (!adimagesurl.equals("")) {
							if (isGif) {
								OuerUtil.loadImagefootAdGif(
										homeFooterCover.data.adImages.get(0).adImageUrl,
										adfooterImage);
							} else {
								// A non-GIF image goes through OuerUtil.getImage and is then also
								// loaded by the shared image loader into the same view. The view
								// is made visible only when that loader completes.
								OuerUtil.getImage(
										homeFooterCover.data.adImages.get(0).adImageUrl,
										adfooterImage, mAppContext);
								OuerApplication.mImageLoader.displayImage(
										homeFooterCover.data.adImages.get(0).adImageUrl,
										adfooterImage,
										OuerApplication.mDefaultOptions,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												// The ad stays hidden until a bitmap has actually
												// loaded.
												adfooterImage
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
											}
										});
							}
						}
					} else if ("videoSdk"
							.equals(homeFooterCover.data.adContentType)) {
						// Asks the SDK for one video. The first result's id is kept in videoId,
						// which the ad click handler passes on.
						PingcooVideo.getInstance().requestVideoInfo(mAppContext, 1,
								new RequestVideoInfoListener() {

									@Override
									public void onRequestSucceed(
											List<VideoInfo> infos) {
										// Only the first VideoInfo is used, matching the request
										// for 1 video above.
										videoId = infos.get(0).getVideoId();

										OuerApplication.mImageLoader
												.displayImage(
														infos.get(0)
																.getVideoThumbUrl(),
														adfooterImage,
														OuerApplication.mDefaultOptions,
														new ImageLoadingListener() {
															@Override
															public void onLoadingStarted(
																	String imageUri,
																	View view) {
															}

															@Override
															public void onLoadingFailed(
																	String imageUri,
																	View view,
																	FailReason failReason) {
															}

															@Override
															public void onLoadingComplete(
																	String imageUri,
																	View view,
																	Bitmap loadedImage) {
																// As with image ads, the view becomes visible only
																// after the thumbnail has loaded.
																adfooterImage
																		.setVisibility(View.VISIBLE);
															}

															@Override
															public void onLoadingCancelled(
																	String imageUri,
																	View view) {
															}
														});
									}

									@Override
									public void onFailed(int errorCode) {
									}
								});
					}
				} else {
					// Hides the footer ad when the response gave no usable ad data.
					adfooterImage.setVisibility(View.GONE);
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

				try {
					// The body is decoded as UTF-8 before Gson parses it. If that decoding throws,
					// the exception is printed and homeFooterCover keeps its previous value.
					String strs = new String(bytes, "UTF-8");
					Gson gson = new Gson();
					homeFooterCover = gson.fromJson(strs, HomeFooterCover.class);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		};
		// The request runs asynchronously, so initViews goes on before any ad data is available.
		client.get(url, responseHandler);
	}
}
