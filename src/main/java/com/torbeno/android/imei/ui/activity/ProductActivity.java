/*
 * Shows one product's details, fetched by the product id and site taken from the launching intent,
 * together with a list of its comments and a grid of recommended products. initViews reads the
 * extras and closes the screen at once if the id is blank. Otherwise it binds the views and sets
 * up the price button in one of two modes: "try" mode, where it opens a free-trial application, or
 * normal mode, where it opens the buy page. It then starts getProduct and getComments, which run
 * independently and fill their own views when they complete. mProduct stays null until getProduct
 * completes, so handlers that read it check for null, except the buy button, which is only wired
 * once mProduct is set.
 */
package com.torbeno.android.imei.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.FreeUserProduct;
import com.torbeno.android.imei.data.bean.base.InfoComment;
import com.torbeno.android.imei.data.bean.base.InfoImg;
import com.torbeno.android.imei.data.bean.base.Product;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.data.bean.resp.CommentResp;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.adapter.ProductRecomAdapter;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.widget.MyGridView;
import com.torbeno.android.imei.utils.OuerUtil;

public class ProductActivity extends BaseTopFragmentActivity {

	private TextView mTvTitle;
	private TextView mTvDefaultPrice;
	/**
	 * Holds the price in normal mode; in "try" mode it is restyled as the free-trial button and
	 * never shows a price.
	 */
	private TextView TvPrice;
	private LinearLayout mLlImgs;
	private LinearLayout mLlComments;
	private TextView mTvBuy;
	private MyGridView mMgvProductRecom;
	private TextView mTvCommentsNum;
	private LinearLayout mLlCommentsNum;
	private LinearLayout mLlCommentEdit;

	private Product mProduct;

	private String mProductId;
	private String mProductSite;

	private ProductRecomAdapter mProductRecomAdapter;

	/**
	 * Target pixel width for product images: screen width minus 40 density-independent units, e.g.
	 * 1080 px at density 3 gives 1080 - 120 = 960.
	 */
	private float mWidth;

	/**
	 * Set from the "goMain" extra; when true, both the back key and the top-left button open the
	 * main tab activity at index 0 before finishing.
	 */
	private boolean mGoMain = false;

	@Override
	public void onBackPressed() {
		if (mGoMain) {
			OuerDispatcher.goMainTabActivity(this, 0);
		}
		finish();
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back);
		setOnLeftListener(new OnLeftListener() {
			@Override
			public void onLeft() {
				if (mGoMain) {
					OuerDispatcher.goMainTabActivity(ProductActivity.this, 0);
				}
				finish();
			}
		});
		showRightImg(R.drawable.collection_normal_icon, new OnRightListener() {
			@Override
			public void onRight() {
				// Collecting requires a logged-in user; without one the login screen opens and no
				// request is sent.
				if (OuerApplication.mUser == null) {
					OuerDispatcher.goLoginActivity(ProductActivity.this);
				} else if (OuerApplication.mUser != null && StringUtil.isNotBlank(mProductId)) {
					OuerApplication.mOuerFuture.collectPostInfoPro(OuerApplication.mUser.getUserId(), "product", mProductId, new OuerFutureListener(ProductActivity.this) {
						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							OuerUtil.toast(ProductActivity.this, R.string.common_collect_ok);
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							// Shows the server's exception message when there is one, otherwise
							// the generic collect-failure string.
							if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
								OuerUtil.toast(ProductActivity.this, result.getException().getMessage());
							} else {
								OuerUtil.toast(ProductActivity.this, R.string.common_collect_fail);
							}
						}
					});
				}
			}
		});
		showRightImg2(R.drawable.share_normal_icon, new OnRightListener() {
			@Override
			public void onRight() {
				// Sharing does nothing until the product has loaded.
				if (mProduct != null) {
					ShareMessage msg = new ShareMessage();
					msg.setTitle(mProduct.getTitle());
					msg.setContent(mProduct.getTitle());
					// The first image with a non-blank URL becomes the share image; if none has
					// one, no image URL is set on the message.
					if (ListUtil.isNotEmpty(mProduct.getImgInfos())) {
						for (InfoImg ii : mProduct.getImgInfos()) {
							if (StringUtil.isNotBlank(ii.getImgUrl())) {
								msg.setImgUrl(ii.getImgUrl());
								break;
							}
						}
					}
					msg.setTargetUrl(mProduct.getShareUrl());
					OuerDispatcher.goShareActivity(ProductActivity.this, msg, false);
				}
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_detail);
	}

	@Override
	protected void initViews() {
		// Computed before any image loads because newImageView's callback scales each image's
		// height from it.
		mWidth = DeviceUtil.getDevice(this).getWidth() - 40 * DeviceUtil.getDevice(this).getDensity();
		mGoMain = getIntent().getBooleanExtra("goMain", false);
		mProductId = getIntent().getStringExtra("productId");
		mProductSite = getIntent().getStringExtra("productSite");
		// Without a product id there is nothing to load, so the screen finishes without binding
		// views, setting the retry listener or starting requests.
		if (StringUtil.isBlank(mProductId)) {
			finish();
		} else {
			mTvTitle = (TextView) findViewById(R.id.product_detail_id_title);
			mTvDefaultPrice = (TextView) findViewById(R.id.product_detail_id_default_price);
			TvPrice = (TextView) findViewById(R.id.product_detail_id_price);
			mLlImgs = (LinearLayout) findViewById(R.id.product_detail_id_imgs);
			mLlComments = (LinearLayout) findViewById(R.id.product_detail_id_comments);
			mTvCommentsNum = (TextView) findViewById(R.id.product_detail_id_comments_total_num);
			mMgvProductRecom = (MyGridView) findViewById(R.id.product_detail_id_recom_products);
			mLlCommentsNum = (LinearLayout) findViewById(R.id.product_detail_id_comments_total);
			mLlCommentEdit = (LinearLayout) findViewById(R.id.product_detail_id_comments_edit);
			mTvBuy = (TextView) findViewById(R.id.product_detail_id_buy);
			mProductRecomAdapter = new ProductRecomAdapter(this, null);
			mMgvProductRecom.setAdapter(mProductRecomAdapter);
			// In "try" mode the buy and try containers are hidden, and the price view becomes a
			// red "free trial" button with its compound drawables removed.
			if ("try".equals(mProductSite)) {
				findViewById(R.id.product_detail_id_buy_container).setVisibility(View.GONE);
				findViewById(R.id.product_detail_id_try_container).setVisibility(View.GONE);
				TvPrice.setBackgroundResource(R.drawable.common_red_rect);
				TvPrice.setTextColor(Color.WHITE);
				TvPrice.setText("免费试用");
				TvPrice.setCompoundDrawables(null, null, null, null);
				TvPrice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads mProduct, which is set only after getProduct completes; before that a
						// tap does nothing.
						if (mProduct != null) {
							// Builds the apply request from the loaded product's id, product URL
							// and title, with 0 as the last argument.
							FreeUserProduct fup = new FreeUserProduct(mProduct.getId(), mProduct.getProductTBUrl(), mProduct.getTitle(), 0);
							OuerDispatcher.goApplyProductActivity(ProductActivity.this, fup);
						}
					}
				});
			} else {
				// In normal mode a tap on the price opens the product URL in the web activity once
				// the product has loaded.
				findViewById(R.id.product_detail_id_buy_container).setVisibility(View.VISIBLE);
				findViewById(R.id.product_detail_id_try_container).setVisibility(View.VISIBLE);
				TvPrice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mProduct != null) {
							OuerDispatcher.goWebActivity(ProductActivity.this, null, mProduct.getProductTBUrl());
						}
					}
				});
			}
			// Retry re-runs both requests, not only the one that failed.
			setOnRetryListener(new OnRetryListener() {
				@Override
				public void onRetry() {
					getProduct();
					getComments();
				}
			});
			getProduct();
			getComments();
			// The comment-count row and the comment-edit row open the same comment activity for
			// this product; the last argument is false here and true for the edit row.
			mLlCommentsNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OuerDispatcher.goCommentActivity(ProductActivity.this, mProductId, "product", false);
				}
			});
			mLlCommentEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OuerDispatcher.goCommentActivity(ProductActivity.this, mProductId, "product", true);
				}
			});
		}
	}

	private View newCommentView(InfoComment infoComment) {
		// Builds one comment row: the avatar loads through the shared image loader, and when a
		// reply target is set, the name line joins the nickname and the reply name with a reply
		// marker.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_comment, null);
		ImageView mIvUserImg = (ImageView) view.findViewById(R.id.detail_comment_id_user_img);
		TextView mTvUserName = (TextView) view.findViewById(R.id.detail_comment_id_user_name);
		TextView mTvComment = (TextView) view.findViewById(R.id.detail_comment_id_content);
		OuerApplication.mImageLoader.displayImage(infoComment.getUserImg(), mIvUserImg, OuerApplication.mAvatarOptions);
		if (StringUtil.isNotBlank(infoComment.getReplyName())) {
			mTvUserName.setText(infoComment.getNickName() + "回复" + infoComment.getReplyName());
		} else {
			mTvUserName.setText(infoComment.getNickName());
		}
		mTvComment.setText(infoComment.getComment());
		return view;
	}

	private View newImageView(InfoImg infoImg) {
		// Builds one image block: the image is hidden when its URL is blank, the description is
		// hidden when it is blank, and the whole block is hidden when both are blank.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_img, null);
		ImageView mIvImg = (ImageView) view.findViewById(R.id.detail_img_id_img);
		TextView mTvDesc = (TextView) view.findViewById(R.id.detail_img_id_desc);
		if (StringUtil.isNotBlank(infoImg.getImgUrl())) {
			mIvImg.setVisibility(View.VISIBLE);
			OuerApplication.mImageLoader.displayImage(infoImg.getImgUrl(), mIvImg, OuerApplication.mDefaultOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (view instanceof ImageView) {
						ImageView mIvImg = (ImageView) view;
						// Resizes the view's height so the image keeps its aspect ratio at mWidth,
						// e.g. an 800x600 bitmap with mWidth 960 gives 600 * 960 / 800 = 720.
						// mWidth is a float, so the division is not truncated before the cast.
						mIvImg.getLayoutParams().height = (int) (loadedImage.getHeight() * mWidth / loadedImage.getWidth());
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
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
		if (StringUtil.isBlank(infoImg.getImgUrl()) && StringUtil.isBlank(infoImg.getImgDesc())) {
			view.setVisibility(View.GONE);
		}
		return view;
	}

	private void getProduct() {
		// Passes the site along with the id, so the same id can be fetched for either the "try" or
		// the normal site.
		AgnettyFuture future = OuerApplication.mOuerFuture.getProduct(mProductId, mProductSite, new OuerFutureListener(this) {
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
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
				// A null attach leaves every product view as it was, with the buy button unwired.
				mProduct = (Product) result.getAttach();
				if (mProduct != null) {
					mTvTitle.setText(mProduct.getTitle());
					// The original price is shown, struck through, only when it is positive.
					if (mProduct.getDefPrice() > 0) {
						mTvDefaultPrice.setVisibility(View.VISIBLE);
						mTvDefaultPrice.setText(getString(R.string.product_default_price_tip, mProduct.getDefPrice() + ""));
						mTvDefaultPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					} else {
						mTvDefaultPrice.setVisibility(View.GONE);
					}
					// In "try" mode the price view keeps the free-trial label set in initViews.
					if(!"try".equals(mProductSite)) {
						TvPrice.setText(getString(R.string.product_rmb_tip, mProduct.getPrice() + ""));
					}
					if (ListUtil.isNotEmpty(mProduct.getImgInfos())) {
						for (InfoImg ii : mProduct.getImgInfos()) {
							// Appends one view per image info; the container is not cleared first.
							mLlImgs.addView(newImageView(ii));
						}
					}
					mProductRecomAdapter.refresh(mProduct.getRecomProducts());
					// The buy button is wired only here, after mProduct has been set, so its
					// handler reads mProduct without a null check.
					mTvBuy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OuerDispatcher.goWebActivity(ProductActivity.this, null, mProduct.getProductTBUrl());
						}
					});
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// A failed product load switches to the retry state and shows the server message,
				// if any.
				showRetry();
				if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
					OuerUtil.toast(ProductActivity.this, result.getException().getMessage());
				}
			}
		});
		attachDestroyFutures(future);
	}

	private void getComments() {
		// Fetches the comments for this product; the "1" and "3" arguments are fixed.
		AgnettyFuture future = OuerApplication.mOuerFuture.getComments(mProductId + "", "product", "1", "3", new OuerFutureListener(this) {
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
					// The total count and the comment rows are filled only when the response has a
					// non-empty comment list.
					if (resp.getData() != null && ListUtil.isNotEmpty(resp.getData().getInfoComments())) {
						mTvCommentsNum.setText(resp.getData().getCommentTotal() + "");
						for (InfoComment ic : resp.getData().getInfoComments()) {
							mLlComments.addView(newCommentView(ic));
						}
					}
					// Hides the comments title when the response has no data or reports a total of
					// zero.
					if (resp.getData() == null || (resp.getData() != null && resp.getData().getCommentTotal() == 0)) {
						findViewById(R.id.product_detail_id_comment_new_title).setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// A comment failure only shows a toast and does not switch to the retry state, so
				// the product details stay visible.
				if (result != null && result.getException() != null && StringUtil.isNotBlank(result.getException().getMessage())) {
					OuerUtil.toast(ProductActivity.this, result.getException().getMessage());
				}
			}
		});
		attachDestroyFutures(future);
	}
}
