/*
 * Shows the signed-in user's profile and lets them change their avatar. initViews first fills the
 * header from the cached OuerApplication.mUser, then getUserInfo fetches fresh data and repaints
 * the same views; login and logout broadcasts re-fetch or blank them. A new avatar goes through
 * onActivityResult: a gallery URI or camera file becomes a local path, goes to the crop screen,
 * and the cropped file is uploaded by uploadAvatar. Every local image file created or received
 * along the way is recorded in mTempImgs so onDestroy can delete it.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.FileUtil;
import com.torbeno.android.agnetty.utils.StorageUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.Avatar;
import com.torbeno.android.imei.data.bean.table.User;
import com.torbeno.android.imei.data.enums.ESex;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragment;
import com.torbeno.android.imei.ui.dialog.AvatarSelectedDialog;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.RoundImageView;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseTopFragment implements
		View.OnClickListener {

	/**
	 * Request codes, not result codes: onActivityResult compares them with requestCode to tell the
	 * gallery pick, camera and crop steps apart.
	 */
	public static final int PHOTO_SELECT_RESULT_CODE = 200;

	public static final int PHOTO_TAKE_RESULT_CODE = 201;

	public static final int PHOTO_CROP_RESULT_CODE = 202;

	private Activity mAct;

	private RoundImageView mRivAvatar;
	private TextView mTvName;
	private ImageView mIvSex;
	private TextView mTvAppellation;
	private TextView mTvSkin;
	private TextView mTvMessage;
	private TextView mTvCollection;
	private TextView mTvPost;
	private TextView mTvBuy;
	private TextView mTvSetting;

	/**
	 * Kept so the crop step can close the chooser once cropping returns.
	 */
	private AvatarSelectedDialog mSelectDialog;
	/**
	 * Path of the last cropped image, read from the crop result's EXTRA_OUTPUT extra.
	 */
	private String mAvatarPath;

	/**
	 * Local image paths to delete in onDestroy. The fixed camera path is added on every camera
	 * result, so the same path can appear more than once.
	 */
	private List<String> mTempImgs = new ArrayList<String>();

	@Override
	protected void initTop() {
		showTitle(R.string.user_title);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_user);
	}

	@Override
	protected void initViews() {
		// Cached once and used as the context for listeners, toasts and navigation. The later
		// callbacks rely on this having run first.
		mAct = getActivity();

		mRivAvatar = (RoundImageView) findViewById(R.id.user_id_avater);
		mTvName = (TextView) findViewById(R.id.user_id_name);
		mIvSex = (ImageView) findViewById(R.id.user_id_sex);
		mTvAppellation = (TextView) findViewById(R.id.user_id_appellation);
		mTvSkin = (TextView) findViewById(R.id.user_id_skin);
		mTvMessage = (TextView) findViewById(R.id.user_id_message);
		mTvCollection = (TextView) findViewById(R.id.user_id_collection);
		mTvPost = (TextView) findViewById(R.id.user_id_post);
		mTvBuy = (TextView) findViewById(R.id.user_id_buy);
		mTvSetting = (TextView) findViewById(R.id.user_id_setting);

		mRivAvatar.setOnClickListener(this);
		mTvMessage.setOnClickListener(this);
		mTvCollection.setOnClickListener(this);
		mTvPost.setOnClickListener(this);
		mTvBuy.setOnClickListener(this);
		mTvSetting.setOnClickListener(this);
		mTvMessage.setOnClickListener(this);

		// These two actions are the ones onReceive reacts to.
		registerAction("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION");
		registerAction("com.torbeno.android.imei.BROADCAST_ACTION.EXITLGOIN_ACTION");

		// Pre-fills from the cached user so the header is not empty while getUserInfo runs. Here
		// the sex icon is always shown, and the comparison is case-sensitive. A value that matches
		// ESex.FEMALE only when case is ignored gets the male icon here and the female icon after
		// the refresh.
		if (OuerApplication.mUser != null) {
			OuerApplication.mImageLoader.displayImage(OuerApplication.mUser
					.getUserAvaterImg(), mRivAvatar,
					OuerApplication.mAvatarOptions);

			if (StringUtil.isNotBlank(OuerApplication.mUser.getNickName())) {
				mTvName.setVisibility(View.VISIBLE);
				mTvName.setText(OuerApplication.mUser.getNickName());
			} else {
				mTvName.setVisibility(View.GONE);
			}

			if (ESex.FEMALE.toString().equals(OuerApplication.mUser.getSex())) {
				mIvSex.setImageResource(R.drawable.user_female_icon);
			} else {
				mIvSex.setImageResource(R.drawable.user_male_icon);
			}

			if (StringUtil.isNotBlank(OuerApplication.mUser.getAppellation())) {
				mTvAppellation.setVisibility(View.VISIBLE);
				mTvAppellation.setText(OuerApplication.mUser.getAppellation());
			} else {
				mTvAppellation.setVisibility(View.GONE);
			}

			if (StringUtil.isNotBlank(OuerApplication.mUser.getSkin())) {
				mTvSkin.setVisibility(View.VISIBLE);
				mTvSkin.setText(getString(R.string.user_skin,
						OuerApplication.mUser.getSkin()));
			} else {
				mTvSkin.setVisibility(View.GONE);
			}
		}

		// getUserInfo reads mUser.getUserId(), so it is only started while someone is logged in.
		if (OuerApplication.mUser != null) {
			getUserInfo();
		}
	}

	/**
	 * Fetches the user by id and repaints the header from the returned User. The future goes to
	 * attachDestroyFutures, and the listener is built on mAct.
	 */
	private void getUserInfo() {
		AgnettyFuture future = OuerApplication.mOuerFuture.getUserInfo(
				OuerApplication.mUser.getUserId(), new OuerFutureListener(mAct) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);

						// A null attachment leaves the pre-filled views unchanged.
						User user = (User) result.getAttach();
						if (user != null) {
							OuerApplication.mImageLoader.displayImage(user
									.getUserAvaterImg(), mRivAvatar,
									OuerApplication.mAvatarOptions);

							if (StringUtil.isNotBlank(user.getNickName())) {
								mTvName.setVisibility(View.VISIBLE);
								mTvName.setText(user.getNickName());
							} else {
								mTvName.setVisibility(View.GONE);
							}

							// Unlike the pre-fill, a blank sex hides the icon instead of
							// defaulting to male.
							if (StringUtil.isNotBlank(user.getSex())) {
								mIvSex.setVisibility(View.VISIBLE);
								if (ESex.FEMALE.toString().equalsIgnoreCase(
										user.getSex())) {
									mIvSex.setImageResource(R.drawable.user_female_icon);
								} else {
									mIvSex.setImageResource(R.drawable.user_male_icon);
								}
							} else {
								mIvSex.setVisibility(View.GONE);
							}

							if (StringUtil
									.isNotBlank(user.getAppellation())) {
								mTvAppellation.setVisibility(View.VISIBLE);
								mTvAppellation.setText(user
										.getAppellation());
							} else {
								mTvAppellation.setVisibility(View.GONE);
							}

							if (StringUtil.isNotBlank(user.getSkin())) {
								mTvSkin.setVisibility(View.VISIBLE);
								mTvSkin.setText(getString(R.string.user_skin,
										user.getSkin()));
							} else {
								mTvSkin.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						// A toast appears only when the exception has a non-blank message. Any
						// other failure is left to the superclass handler.
						if (result != null && result.getException() != null
								&& StringUtil.isNotBlank(result.getException()
										.getMessage())) {
							OuerUtil.toast(mAct, result.getException()
									.getMessage());
						}
					}

				});
		attachDestroyFutures(future);
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);

		String action = intent.getAction();

		// After login the header is re-fetched. getUserInfo dereferences OuerApplication.mUser, so
		// that field must already be set when this broadcast arrives.
		if ("com.torbeno.android.imei.BROADCAST_ACTION.LOGINED_ACTION".equals(action)) {
			getUserInfo();
		}

		// On logout the avatar goes back to the default drawable and each text field and the sex
		// icon are hidden. No cached data is shown.
		if ("com.torbeno.android.imei.BROADCAST_ACTION.EXITLGOIN_ACTION".equals(action)) {
			mRivAvatar.setImageResource(R.drawable.user_default_avatar);
			mTvName.setVisibility(View.GONE);
			mIvSex.setVisibility(View.GONE);
			mTvAppellation.setVisibility(View.GONE);
			mTvSkin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gallery result's URI is turned into a file path, which goes to the crop screen. A
		// null intent is ignored, and a blank path only shows a toast.
		if (requestCode == PHOTO_SELECT_RESULT_CODE) {
			if (data != null) {
				Uri uri = data.getData();
				String path = this.getRealFilePath(mAct, uri);

				if (StringUtil.isNotBlank(path)) {
					OuerDispatcher.goPhotoCropActivity(this, path, 1, 1, true,
							PHOTO_CROP_RESULT_CODE);
				} else {
					OuerUtil.toast(mAct, R.string.avatar_photo_null);
				}

			}
		} else if (requestCode == PHOTO_TAKE_RESULT_CODE) {

			// The camera result is read from a fixed file name. It is recorded for deletion before
			// resultCode is checked, so even a cancelled attempt gets cleaned up.
			String imgPath = StorageUtil.getFilePath(mAct,
					"take_photo_temp.jpg");
			mTempImgs.add(imgPath);

			// A cancelled camera took no photo; a file at this name is an older one.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}

			// Compress photos larger than 512 KB before cropping
			int[] infos = BitmapUtils.getImageInfo(imgPath);
			String destPath = imgPath;
			// 524288 bytes is 512 × 1024. For example, an 819200-byte photo is compressed to a new
			// file, which is also recorded and is what gets cropped. A 300000-byte photo is
			// cropped as is.
			if (infos[2] > 524288) {
				destPath = BitmapUtils.compressImage(mAct, imgPath,
						Bitmap.CompressFormat.JPEG, 524288);
				mTempImgs.add(destPath);
			}

			// For a taken photo, only the file existing at destPath decides whether cropping starts.
			if (FileUtil.isFileExist(destPath)) {
				OuerDispatcher.goPhotoCropActivity(this, destPath, 1, 1, true,
						PHOTO_CROP_RESULT_CODE);
			}

		} else if (requestCode == PHOTO_CROP_RESULT_CODE) {

			// The chooser is closed whatever the crop outcome, even when data is null.
			if (mSelectDialog != null) {
				mSelectDialog.cancel();
			}

			if (data != null) {
				// Recorded before the blank check, so a missing extra adds a null entry to
				// mTempImgs.
				mAvatarPath = data.getStringExtra(MediaStore.EXTRA_OUTPUT);
				mTempImgs.add(mAvatarPath);
				if (StringUtil.isNotBlank(mAvatarPath)) {
					uploadAvatar(mAvatarPath);
				} else {
					OuerUtil.toast(mAct, R.string.avatar_photo_null);
				}
			}

		}
	}

	/**
	 * Uploads the cropped file for the current user. It does nothing while logged out. The waiting
	 * dialog opens in onStart and is cancelled in onComplete, onNetUnavaiable and onException, so
	 * it does not stay open on any of these outcomes.
	 */
	private void uploadAvatar(final String avatarPath) {
		if (OuerApplication.mUser != null) {

			final WaitingDialog dialog = new WaitingDialog(mAct,
					R.string.common_commiting);

			AgnettyFuture future = OuerApplication.mOuerFuture.uploadAvatar(
					OuerApplication.mUser.getUserId(), avatarPath,
					new OuerFutureListener(mAct) {

						@Override
						public void onStart(AgnettyResult result) {
							super.onStart(result);
							dialog.show();
						}

						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);

							dialog.cancel();

							// The cropped file is deleted once the upload finishes. It is still in
							// mTempImgs, so onDestroy tries again.
							FileUtil.deleteFile(avatarPath);

							Avatar avatar = (Avatar) result.getAttach();

							// The avatar is reloaded from the server's URL, not the local file.
							if (avatar != null) {
								OuerApplication.mImageLoader.displayImage(
										avatar.getAvatarUlr(), mRivAvatar,
										OuerApplication.mAvatarOptions);
							}
						}

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);
							dialog.cancel();
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							dialog.cancel();
							if (result != null && result.getException() != null
									&& StringUtil
											.isNotBlank(result.getException()
													.getMessage())) {
								OuerUtil.toast(mAct, result.getException()
										.getMessage());
							}
						}

					});

			attachDestroyFutures(future);
		}
	}

	/**
	 * Resolves a picked image URI to a file path. A null URI returns null. No scheme or the file
	 * scheme returns the URI path. The content scheme queries the DATA column, and if that gives
	 * nothing, the image is decoded and written to a new temporary JPEG. Any other scheme returns
	 * null.
	 */
	private String getRealFilePath(Context context, Uri uri) {

		if (uri == null) {
			return null;
		}

		String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			// The query can return null. The cursor is closed only when one was returned.
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// getColumnIndex gives -1 when the provider has no DATA column, leaving data
					// null.
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}

			// No file path available: copy the image into a temporary file
			if (StringUtil.isBlank(data)) {
				// Any exception here is printed and swallowed, and the method returns whatever
				// data holds at that point. If getBitmap throws, that is still blank, and the
				// caller shows the empty-photo toast.
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(context
							.getContentResolver(), uri);

					// The file is named from the current time in milliseconds, so successive
					// copies do not collide. It is registered in mTempImgs before writing so it
					// gets deleted even if writing fails.
					data = StorageUtil
							.createFilePath(context, System
									.currentTimeMillis()
									+ ".jpg");
					mTempImgs.add(data);

					File f = new File(data);

					// Any existing file at the name is removed before the full-quality (100) JPEG
					// is written.
					if (f.exists()) {
						f.delete();
					}

					FileOutputStream out = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return data;
		}

		return data;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every entry except settings sends a logged-out user to the login screen instead of its
		// target.
		switch (v.getId()) {
		case R.id.user_id_avater:
			if (OuerApplication.mUser == null) {
				OuerDispatcher.goLoginActivity(mAct);
			} else {
				// A fresh chooser is built on each tap and kept in mSelectDialog so the crop
				// result can close it.
				mSelectDialog = new AvatarSelectedDialog(this,
						R.style.common_dialog_theme);
				mSelectDialog.show();
			}
			break;
		case R.id.user_id_message:
			if (OuerApplication.mUser == null) {
				OuerDispatcher.goLoginActivity(mAct);
			} else {
				OuerDispatcher.goMessageActivity(mAct);
			}
			break;
		case R.id.user_id_collection:
			if (OuerApplication.mUser == null) {
				OuerDispatcher.goLoginActivity(mAct);
			} else {
				OuerDispatcher.goCollectionActivity(mAct);
			}

			break;
		case R.id.user_id_post:
			if (OuerApplication.mUser == null) {
				OuerDispatcher.goLoginActivity(mAct);
			} else {
				OuerDispatcher.goMyPostsActivity(mAct);
			}
			break;
		case R.id.user_id_buy:
			if (OuerApplication.mUser == null) {
				OuerDispatcher.goLoginActivity(mAct);
			}
			break;
		case R.id.user_id_setting:
			OuerDispatcher.goSettingActivity(mAct);
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes each recorded temporary image when the fragment is destroyed, including the camera
	 * file, compressed copies, gallery copies and crop outputs.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		for (String imgPath : mTempImgs) {
			FileUtil.deleteFile(imgPath);
		}
	}

}
