/*
 * Settings screen that toggles push delivery, clears the cache, opens the feedback and about
 * screens, checks for an app update and logs out. Push state lives in the shared preferences
 * object. initViews picks the toggle icon from it, and the toggle handler flips it while
 * registering or unregistering with the push client. The update check and the logout each run as a
 * future with a waiting dialog. The dialog is shown on start and cancelled on completion,
 * exception or no network, and each future is passed to attachDestroyFutures.
 */
package com.torbeno.android.imei.ui.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.imei.data.bean.base.UpdateInfo;
import com.torbeno.android.imei.data.enums.EOsType;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.AppUpdateDialog;
import com.torbeno.android.imei.ui.dialog.ClearCacheDialog;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.utils.OuerUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class SettingActivity extends BaseTopFragmentActivity implements View.OnClickListener {
     
	private ImageView mIvMsgReceive;
	
	
	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back);
		showTitle(R.string.setting_title);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.setting_clear_cache).setOnClickListener(this);
		findViewById(R.id.setting_id_update).setOnClickListener(this);
		findViewById(R.id.setting_id_about_us).setOnClickListener(this);
		findViewById(R.id.setting_id_login_out).setOnClickListener(this);
		findViewById(R.id.setting_id_feedback).setOnClickListener(this);
		
		mIvMsgReceive = (ImageView)findViewById(R.id.setting_id_msg_toggle);
		mIvMsgReceive.setOnClickListener(this);
		
		// The logout row is shown only when a user is logged in. exitLogin reads mUser's id, so it
		// relies on this row being hidden otherwise.
		if (OuerApplication.mUser != null) {
			findViewById(R.id.setting_id_login_out).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.setting_id_login_out).setVisibility(View.GONE);
		}

		if (OuerApplication.mPreferences.getEnablePush()) {
			mIvMsgReceive.setImageResource(R.drawable.setting_msg_open);
		} else {
			mIvMsgReceive.setImageResource(R.drawable.setting_msg_close);
		}
	}
	
	// true when running in the app's main process
	private boolean shouldInit() {
	    ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
	    List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
	    String mainProcessName = getPackageName();
	    int myPid = Process.myPid();
	    // Returns true only for the entry with this process id whose name equals the package name.
	    // A secondary process with a suffixed name fails the match and the method returns false.
	    for (RunningAppProcessInfo info : processInfos) {
	        if (info.pid == myPid && mainProcessName.equals(info.processName)) {
	            return true;
	        }
	    }
	    return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_id_msg_toggle:
			// When push is on, the handler unregisters, saves false and shows the closed icon.
			if (OuerApplication.mPreferences.getEnablePush()) {
			    MiPushClient.unregisterPush(this);
				OuerApplication.mPreferences.setEnablePush(false);
				mIvMsgReceive.setImageResource(R.drawable.setting_msg_close);
			} else { 
			    // Registering and saving true happen only when shouldInit reports the main
			    // process.
			    if (shouldInit()) {
		            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		            OuerApplication.mPreferences.setEnablePush(true);
			    }
			    
				mIvMsgReceive.setImageResource(R.drawable.setting_msg_open);
			}
			break;
		case R.id.setting_clear_cache:
			new ClearCacheDialog(this, R.style.common_dialog_theme).show();
			break;
		case R.id.setting_id_feedback:
			OuerDispatcher.goSuggestActivity(this);
			break;
		case R.id.setting_id_update:
			checkUpdate();
			break;
		case R.id.setting_id_about_us:
			OuerDispatcher.goAboutUsActivity(this);
			break;
		case R.id.setting_id_login_out:
			exitLogin();
			break;

		default:
			break;
		}
	}
	
	private void checkUpdate() {
		final WaitingDialog dialog = new WaitingDialog(this, "检查更新中...");
		// Sends the app's version code, the Android OS type string and the distribution channel,
		// all taken from the shared app info.
		AgnettyFuture future = OuerApplication.mOuerFuture.checkUpgrade(OuerApplication.mAppInfo.getVersionCode(), EOsType.ANDROID.toString(), OuerApplication.mAppInfo.getAppChannel(), new OuerFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}
			
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				
				UpdateInfo updateInfo = (UpdateInfo)result.getAttach();
				
				// An update is offered only when info came back and its minimum OS version is not
				// above the device SDK. For example, a minimum of 21 on SDK 19 gives the
				// up-to-date toast instead.
				if(updateInfo != null && updateInfo.getOsMinVer() <= OuerApplication.mAppInfo.getSdk()) {
					AppUpdateDialog updateDialog = new AppUpdateDialog(SettingActivity.this, updateInfo);
					updateDialog.show();
				} else {
					OuerUtil.toast(SettingActivity.this, "已经是最新版本了");
				}
			}
			
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				dialog.cancel();
			}
		});
		attachDestroyFutures(future);
	}
	
	private void exitLogin() {
		final WaitingDialog dialog = new WaitingDialog(this, "退出登录...");
		// The user id comes from mUser, which this handler can reach only through the logout row
		// shown for logged-in users.
		AgnettyFuture future = OuerApplication.mOuerFuture.exitLogin(OuerApplication.mUser.getUserId(), new OuerFutureListener(this){
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}
			
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				// The screen closes only after a completed logout. On an exception or with no
				// network, only the dialog is dismissed and the user stays on settings.
				finish();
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
		
		attachDestroyFutures(future);
	}
}
