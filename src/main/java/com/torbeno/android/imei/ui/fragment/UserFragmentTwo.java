/*
 * A user profile screen that shows the logged-in user held in OuerApplication.mUser and edits
 * their avatar, sex and area. onResume renders the nickname, area, sex and avatar from that shared
 * user, or hides the logout row and avatar and clears the labels when there is none. Row clicks
 * send a logged-out user to login; otherwise they open dialogs or other screens. Avatar changes
 * come back through onActivityResult: a gallery pick or camera photo is sent to a crop screen, and
 * the crop output is uploaded by uploadAvatar. The area picker result goes to commitAreaInfo,
 * which sends an HTTP GET. Every temporary image path is recorded in mTempImgs and deleted in
 * onDestroy.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.news.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.FileUtil;
import com.torbeno.android.agnetty.utils.StorageUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.Avatar;
import com.torbeno.android.imei.data.bean.table.User;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragment;
import com.torbeno.android.imei.ui.dialog.AvatarSelectedDialog;
import com.torbeno.android.imei.ui.dialog.SelectAreaprovinceList;
import com.torbeno.android.imei.ui.dialog.SexSelectedDialog;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.RoundImageView;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Registered in initViews as the click listener for every row; initTop, initLayout and initViews
 * override hooks declared in BaseTopFragment.
 */
public class UserFragmentTwo extends BaseTopFragment implements View.OnClickListener {

	
	/**
	 * Assigned at the start of initViews and then used as the context for dialogs, toasts,
	 * navigation and every future listener, so it must be set before any click or result arrives.
	 */
	private Activity mAct;
	/**
	 * Kept as a field so the crop result branch of onActivityResult can cancel it once cropping
	 * finishes.
	 */
	private AvatarSelectedDialog mSelectDialog;//头像选择对话框
	/**
	 * The three request codes are matched in onActivityResult; the crop code is also passed to the
	 * crop screen so its result returns under it.
	 */
	public static final int PHOTO_SELECT_RESULT_CODE = 200;
	public static final int PHOTO_TAKE_RESULT_CODE = 201;
	public static final int PHOTO_CROP_RESULT_CODE = 202;
	/**
	 * Output path of the latest crop result, which is then uploaded.
	 */
	private String mAvatarPath;
	/**
	 * Collects the camera file, compressed copies, crop outputs and gallery copies; the fixed
	 * camera path is added on each camera result, so one path can appear more than once.
	 */
	private List<String> mTempImgs = new ArrayList<String>();
      /**
       * mRlLogout is the RelativeLayout04 row, which onClick matches to open the logout
       * confirmation.
       */
      private RelativeLayout relativeLayout1,
      relativeLayout2,RelativeLayout01, RelativeLayout02
      ,RelativeLayout03,mRlLogout,relativeLayout4_two,relativeLayout4,relativeLayout3;
      /**
       * The dialog receives mTvSex, the sex label view.
       */
      private SexSelectedDialog mSexdialog;
      private TextView mTvArea;
      private TextView mTvSex;
      private TextView yonghuming_text;
      private TextView message_text;
      private Dialog exitSelectedDialog;
      private RoundImageView mRivAvatar;
      private RelativeLayout yonghuming;
	@Override
	protected void initTop() {
		showTitle(R.string.user_title);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.fragment_user_two);
	}
	
	
	/**
	 * Runs on every resume, so a login finished in another screen shows up when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e("onReusme", "hahahahha");
		if(OuerApplication.mUser!=null){
			Log.e("登录头像ImageURl", OuerApplication.mUser.getUserAvaterImg() + "");
			yonghuming_text.setText(OuerApplication.mUser.getNickName());
			 mTvArea.setText(OuerApplication.mUser.getUserareas());
			 // Calling equals on the literal means a null sex falls through to 保密 instead of
			 // throwing; any value other than "Female" or "Male" also shows 保密.
			 if("Female".equals(OuerApplication.mUser.getSex())){
				 mTvSex.setText("女"); 
			 }else if("Male".equals(OuerApplication.mUser.getSex())){
				 mTvSex.setText("男");
			 }else{
				 mTvSex.setText("保密");
			 }
			 mTvArea.setText(OuerApplication.mUser.getUserareas());
			 OuerApplication.mImageLoader.displayImage(OuerApplication.mUser.getUserAvaterImg(), mRivAvatar,OuerApplication.mAvatarOptions);
			 mRlLogout.setVisibility(View.VISIBLE);
			 mRivAvatar.setVisibility(View.VISIBLE);
			   mRlLogout.setVisibility(View.VISIBLE);
		          mRivAvatar.setVisibility(View.VISIBLE);
		          // The second load adds a listener that writes the loaded URI back into mUser
		          // when loading completes.
		          OuerApplication.mImageLoader.displayImage(OuerApplication.mUser.getUserAvaterImg(), mRivAvatar, OuerApplication.mAvatarOptions
        				  , new ImageLoadingListener() {

  							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								
									OuerApplication.mUser.setUserAvaterImg(imageUri);
									Log.e("加载头像ImageURl", OuerApplication.mUser.getUserAvaterImg());
									Log.e("头像ImageURl上传成功", OuerApplication.mUser.getUserAvaterImg());
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
		          // Called only inside this branch, because getUserInfo reads mUser.getUserId().
		          getUserInfo();
		}else{
			 // When logged out, the logout row and avatar are hidden and every profile label is
			 // emptied.
			 mRlLogout.setVisibility(View.GONE);
		     mRivAvatar.setVisibility(View.GONE);
			 mTvSex.setText("");
			 mTvArea.setText("");
			 message_text.setText("");
			 yonghuming_text.setText("");
		}
		 if (OuerApplication.mUser== null) {
			  mRlLogout.setVisibility(View.GONE);
			  mRivAvatar.setVisibility(View.GONE);
		      mTvSex.setText("");
			  mTvArea.setText("");
			  message_text.setText("");
			  yonghuming_text.setText("");
	     }
	}

	@Override
	protected void initViews() {
		// Set before the views are looked up, because the listeners attached below depend on it.
		mAct = this.getActivity();
		 relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		 relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		RelativeLayout01 = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		RelativeLayout02 = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		RelativeLayout03 = (RelativeLayout) findViewById(R.id.RelativeLayout03);
		mRlLogout = (RelativeLayout) findViewById(R.id.RelativeLayout04);
		relativeLayout4_two = (RelativeLayout)findViewById(R.id.relativeLayout4_two);
		relativeLayout4 = (RelativeLayout)findViewById(R.id.relativeLayout4);
		relativeLayout3 = (RelativeLayout)findViewById(R.id.relativeLayout3);
			message_text = (TextView) findViewById(R.id.message_text);
		// The TextView03 and TextView06 views are the sex and area labels.
		mTvSex = (TextView) findViewById(R.id.TextView03);
		mTvArea = (TextView) findViewById(R.id.TextView06);
		yonghuming_text = (TextView) findViewById(R.id.yonghuming_text);
		mRivAvatar = (RoundImageView) findViewById(R.id.user_id_avater);
		yonghuming = (RelativeLayout) findViewById(R.id.yonghuming);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4_two.setOnClickListener(this);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		RelativeLayout01.setOnClickListener(this);
		RelativeLayout02.setOnClickListener(this);
		RelativeLayout03.setOnClickListener(this);
		mRlLogout.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		yonghuming.setOnClickListener(this);
		 // exitLogin also re-runs this method, so this block resets the screen once the user is
		 // gone.
		 if (OuerApplication.mUser == null) {
			  mRlLogout.setVisibility(View.GONE);
			  mRivAvatar.setVisibility(View.GONE);
		      mTvSex.setText("");
			  mTvArea.setText("");
			  message_text.setText("");
			  yonghuming_text.setText("");
	     }
	}

	/**
	 * 获取用户详细信息
	 * */
	private void getUserInfo(){
		// Asynchronous. The returned User only decides whether a refresh happens; the area and sex
		// shown are read again from OuerApplication.mUser, using the same sex mapping as onResume.
		OuerApplication.mOuerFuture.getUserInfo(OuerApplication.mUser.getUserId(), new OuerFutureListener(mAct){
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				Log.e("gwc", OuerApplication.mUser.getUserId()+"");
				
				User user = (User) result.getAttach();
				
				if(user!=null){
					
					mTvArea.setText(OuerApplication.mUser.getUserareas());
					 if("Female".equals(OuerApplication.mUser.getSex())){
						 mTvSex.setText("女"); 
					 }else if("Male".equals(OuerApplication.mUser.getSex())){
						 mTvSex.setText("男");
					 }else{
						 mTvSex.setText("保密");
					 }
				}
			}
		});
	}
	
	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
	}
	
	
	//头像上传
	private void uploadAvatar(final String avatarPath){
		if(OuerApplication.mUser!=null){
			final WaitingDialog dialog = new WaitingDialog(mAct, R.string.common_commiting);
			AgnettyFuture future = OuerApplication.mOuerFuture.uploadAvatar( OuerApplication.mUser.getUserId(),avatarPath,new OuerFutureListener(mAct){
				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					dialog.show();
				}
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					dialog.cancel();
					// The cropped file is deleted once the upload completes, and the avatar is
					// then redrawn from the URL the server returned in Avatar.
					FileUtil.deleteFile(avatarPath);
					Avatar avatar = (Avatar)result.getAttach();
					if(avatar!=null){
						OuerApplication.mImageLoader.displayImage(avatar.getAvatarUlr(), mRivAvatar,OuerApplication.mAvatarOptions);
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
					// A toast appears only when the exception has a non-blank message; otherwise
					// the failure is silent here.
					if(result!=null&&result.getException()!=null&&StringUtil.isNotBlank(result.getException().getMessage())){
						OuerUtil.toast(mAct, result.getException().getMessage());
					}
				}
			});
			this.attachDestroyFutures(future);
		}
	}
	
	/*****
	 * 头像选择回调处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==PHOTO_SELECT_RESULT_CODE){
			// A null intent, as when the picker is backed out of, leaves the screen unchanged.
			if(data != null){
				Uri uri = data.getData();
				// getRealFilePath may copy the image into a new file, which it records in
				// mTempImgs itself.
				String path = getRealFilePath(mAct, uri);
				if(StringUtil.isNotBlank(path)){
					OuerDispatcher.goPhotoCropActivity(this, path, 1, 1, true, PHOTO_CROP_RESULT_CODE);
				}else{
					OuerUtil.toast(mAct, R.string.avatar_photo_null);
				}
			}
		}else if(requestCode==PHOTO_TAKE_RESULT_CODE){
			// The fixed camera path is recorded before resultCode is checked, so onDestroy deletes
			// it even when the capture was cancelled.
			String imgPath = StorageUtil.getFilePath(mAct, "take_photo_temp.jpg");
			mTempImgs.add(imgPath);
			// A cancelled camera took no photo; a file at this name is an older one.
			if(resultCode != Activity.RESULT_OK){
				return;
			}
			int[] infos = BitmapUtils.getImageInfo(imgPath);
			String destPath = imgPath;
			// Only images whose infos[2] exceeds 512*1024 = 524288 are compressed; otherwise
			// the photo itself is cropped.
			if(infos[2]>512*1024){
				destPath = BitmapUtils.compressImage(mAct,imgPath,Bitmap.CompressFormat.JPEG,512*1024);
				mTempImgs.add(destPath);
			}
			// The crop screen receives destPath: the compressed copy, or the photo itself.
			if(FileUtil.isFileExist(destPath)){
				OuerDispatcher.goPhotoCropActivity(this, destPath, 1, 1, true, PHOTO_CROP_RESULT_CODE);
			}
		}else if(requestCode == PHOTO_CROP_RESULT_CODE){
			// The avatar dialog is closed whether or not the crop produced output.
			if(mSelectDialog != null){
				mSelectDialog.cancel();
			}
			if((data != null)){
				// The crop screen returns its file path in the "output" extra; that path is
				// recorded for deletion before it is uploaded.
				mAvatarPath = data.getStringExtra("output");
				mTempImgs.add(mAvatarPath);
				if(StringUtil.isNotBlank(mAvatarPath)){
					uploadAvatar(mAvatarPath);
				}else{
					OuerUtil.toast(mAct, R.string.avatar_photo_null);
				}
			}
		}
		else{
			// Reached by the area picker, which onClick starts with request code 1.
			if(data!=null){
				String cityname = data.getStringExtra("cityname");
				// The name is split on spaces: "Guangdong Shenzhen" gives province Guangdong and
				// city Shenzhen, "Beijing" alone gives province Beijing and an empty city, and "A
				// B C" uses only A and B.
				String[] cityarray = cityname.split(" ");
				if(cityarray.length>1){
					commitAreaInfo(cityarray[0],cityarray[1]);
				}else{
					commitAreaInfo(cityname,"");
				}
			}
		}
	}
	
	
	/***
	 * 提交修改的地区信息
	 */
	private void commitAreaInfo(final String province, final String city) {
		String url = OuerCst.REQUEST_API.UpdateUserAreasUrl + "?userId="
				+ OuerApplication.mUser.getUserId() + "&province=" + province
				+ "&city=" + city;
		AsyncHttpClient client = new AsyncHttpClient();
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// hideLoading comes from the base fragment; on failure a toast asks the user to
				// retry later.
				hideLoading();
				Toast.makeText(mAct, "修改失败，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Toast.makeText(mAct, "修改成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				// In this library onFinish runs after both success and failure, so the label shows
				// province followed by city, for example "GuangdongShenzhen", whatever the
				// outcome.
				super.onFinish();
				mTvArea.setText(province+city);
			}
		};
		client.get(url, responseHandler);
	}

	
	/**
	 * Each row except RelativeLayout03, the settings row, and RelativeLayout04, the logout row,
	 * first checks for a user and opens login when there is none.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		  case R.id.relativeLayout1:
			    if(OuerApplication.mUser==null){
			    	  OuerDispatcher.goLoginActivity(mAct);
			    }else{
			    	// A new avatar dialog is built on each click and given this fragment.
			    	mSelectDialog = new AvatarSelectedDialog(this,R.style.common_dialog_theme);
					mSelectDialog.show();
			    }
		    break;
		  // This row acts only when logged out; a logged-in tap does nothing.
		  case R.id.yonghuming:
			  if(OuerApplication.mUser==null){
				     OuerDispatcher.goLoginActivity(mAct); 
			  }
			    
			  break;
		  case R.id.relativeLayout2:
			  if(OuerApplication.mUser==null){
				     OuerDispatcher.goLoginActivity(mAct);  
				     }else{
				    	 if(OuerApplication.mUser==null){
						    	  OuerDispatcher.goLoginActivity(mAct);
				    	 }
				    	 OuerDispatcher.goMessageActivity(mAct);
				    	 break;
				     }
			  break;
		  case R.id.relativeLayout3:
			  //我的试用
			  if(OuerApplication.mUser==null){
			    	  OuerDispatcher.goLoginActivity(mAct);
			   }else{
				   OuerDispatcher.goMyProbationActivity(mAct);
			   }
		   break;
		  case R.id.relativeLayout4:
			  // 我的足迹
			     if(OuerApplication.mUser==null){
			    	  OuerDispatcher.goLoginActivity(mAct);
			     }else{
			    	 OuerDispatcher.goMyFootsActivity(mAct);
			     }
			  break;
		  case R.id.relativeLayout4_two:
			    //我的收藏
			     if(OuerApplication.mUser==null){
			    	  OuerDispatcher.goLoginActivity(mAct);
			     }else{
			    	 OuerDispatcher.goCollectionActivity(mAct);
			     }
			  break;
		  case R.id.RelativeLayout01:
			     if(OuerApplication.mUser==null){
			    	  OuerDispatcher.goLoginActivity(mAct);
			     }else{
					mSexdialog = new SexSelectedDialog(this,R.style.common_dialog_theme,mTvSex);
					mSexdialog.show();
				 }
			  break;
		  case R.id.RelativeLayout02:
			              if(OuerApplication.mUser==null){
					              OuerDispatcher.goLoginActivity(mAct);
			              }else{
							 // Request code 1 is not one of the photo codes, so its result goes to
							 // the final branch of onActivityResult.
							 Intent i = new Intent(mAct, SelectAreaprovinceList.class);
						     this.startActivityForResult(i, 1);
						     // Build.VERSION.SDK is a string, so it is parsed before comparison;
						     // the zoom transition is applied only on API level 5 and above.
						     if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
						    	 mAct.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			                 }
			              }
		           break;
		  case R.id.RelativeLayout03:
			     OuerDispatcher.goSettingActivity(mAct);   
			  break;
		  case R.id.RelativeLayout04:
			  
			     // The dialog is rebuilt on each click and kept in a field so both button
			     // listeners can dismiss it.
			     exitSelectedDialog = new Dialog(mAct, R.style.common_dialog_theme);
			     exitSelectedDialog.setContentView(R.layout.dialog_exit_selected);
			     TextView avatar_id_photo_OK = (TextView) exitSelectedDialog.findViewById(R.id.avatar_id_photo_OK);
			     TextView avatar_id_photo_cancel = (TextView) exitSelectedDialog.findViewById(R.id.avatar_id_photo_cancel);
			     avatar_id_photo_OK.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						     // exitLogin starts an asynchronous request; the dialog is dismissed
						     // right away without waiting for it.
						     exitLogin();
						     exitSelectedDialog.dismiss();
					}
				});
			     avatar_id_photo_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						 exitSelectedDialog.dismiss();
						
					}
				});
			     exitSelectedDialog.show();
			     
			  break;
		}
	}
	
	/** 获取真实的文件路径 */
	private String getRealFilePath(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();

		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// getColumnIndex returns -1 when the column is absent, so data stays null and
					// the fallback below runs.
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
			// The fallback decodes the image and writes it as JPEG at quality 100 to a new file
			// named after the current time in milliseconds, recorded in mTempImgs.
			if (StringUtil.isBlank(data)) {
				try {
					Bitmap bmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),  uri);
					data = StorageUtil.createFilePath(context, System.currentTimeMillis()+".jpg");
					mTempImgs.add(data);
					File f = new File(data);
					if(f.exists()){
						f.delete();
					}
					FileOutputStream out = new FileOutputStream(f);
					bmap.compress(Bitmap.CompressFormat.JPEG, 100, out); 
					out.flush();
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	
	@Override
	public void onDestroy() {
		// Every recorded temp image, including crop outputs, is deleted after the base class has
		// finished its own teardown.
		super.onDestroy();
		//删除临时文件
		for(String imgPath:mTempImgs){
			FileUtil.deleteFile(imgPath);
		}
	}
	
	/**
	 * 退出登录
	 */
	private void exitLogin(){
		final WaitingDialog dialog = new WaitingDialog(mAct, "退出登录...");
		AgnettyFuture future = OuerApplication.mOuerFuture.exitLogin(OuerApplication.mUser.getUserId(), new OuerFutureListener(mAct){
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}
			@Override
			public void onComplete(AgnettyResult result) {
				// initViews is re-run only if mUser is null by the time the request completes; it
				// looks the views up again, reattaches the listeners and clears the labels.
				super.onComplete(result);
				dialog.cancel();
				if (OuerApplication.mUser== null) {
					  initViews();
			     }
			}
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
			}
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				dialog.cancel();
			}
		});
		this.attachDestroyFutures(future);
	}
	
}
