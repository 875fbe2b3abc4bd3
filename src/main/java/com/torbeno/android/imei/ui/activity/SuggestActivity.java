/*
 * Lets a logged-in user send free-text feedback. A click on the commit button first checks that
 * the text is not blank and that a user is logged in. It then sends the user id and the text
 * through the application's shared future. The listener shows a waiting dialog on start and closes
 * it on success, on error or when there is no network, and it finishes the screen only on success.
 */
package com.torbeno.android.imei.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.utils.OuerUtil;

public class SuggestActivity extends BaseTopFragmentActivity implements View.OnClickListener {
	
	//views
	private EditText mEtSuggestContent;
	/**
	 * Only this button gets the listener, so onClick has a single id to handle.
	 */
	private Button mBtnCommit;
	
	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back);
		showTitle(R.string.suggest_title);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_suggest);
	}

	@Override
	protected void initViews() {
		mEtSuggestContent = (EditText) findViewById(R.id.suggest_id_content);
		mBtnCommit = (Button)findViewById(R.id.suggest_id_commit);
		//调用setOnClickListener(this)，由本类处理点击事件
		mBtnCommit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()){
		case R.id.suggest_id_commit:
			// The text is read once, here, so edits made while the request runs are not sent.
			String content = mEtSuggestContent.getText().toString();
			if (StringUtil.isBlank(content)) {
				OuerUtil.toast(SuggestActivity.this, R.string.comment_null);
				return;
			}
			// With no logged-in user, the login screen opens and nothing is sent.
			if (OuerApplication.mUser == null) {
				OuerDispatcher.goLoginActivity(SuggestActivity.this);
				return;
			}
			// The dialog is created before the call and declared final, so every listener callback
			// can close the same dialog.
			final WaitingDialog dialog = new WaitingDialog(SuggestActivity.this, R.string.common_commiting);
			OuerApplication.mOuerFuture.suggest(OuerApplication.mUser.getUserId(), content, new OuerFutureListener(SuggestActivity.this) {
				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					dialog.show();
				}
				
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					dialog.cancel();
					OuerUtil.toast(SuggestActivity.this, R.string.common_commit_ok);
					finish();
				}
				
				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					dialog.cancel();
					// An error with no message closes the dialog without a toast, and the screen
					// stays open so the user can try again.
					if (result != null && result.getException() != null && 
							StringUtil.isNotBlank(result.getException().getMessage())) {
						OuerUtil.toast(SuggestActivity.this, result.getException().getMessage());
					}
				}
				
				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					dialog.cancel();
					OuerUtil.toast(SuggestActivity.this, R.string.common_commit_fail);
				}
			});
		 break;
		}
	}
	
}
