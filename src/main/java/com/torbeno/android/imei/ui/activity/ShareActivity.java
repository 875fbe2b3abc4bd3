/*
 * Presents a share sheet for a ShareMessage handed in through the starting intent, with one button
 * per share target and a cancel button. initViews reads the extras, binds the views, makes this
 * activity the click listener and builds the Weibo SSO handler. onClick passes the message to the
 * matching ShareUtil method, and onActivityResult feeds the authorization reply back into that
 * same handler.
 */
package com.torbeno.android.imei.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.ui.base.BaseFullActivity;
import com.torbeno.android.imei.utils.ShareUtil;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class ShareActivity extends BaseFullActivity implements View.OnClickListener{
	
	private TextView mTvCancel;
	private TextView mTvTitle;
	private TextView mTvWeibo;
	private TextView mTvWeixin;
	private TextView mTvChatMent;
	private TextView mTvQQ;
	
	/**
	 * Shared by the Weibo share call in onClick and by onActivityResult, so an authorization
	 * started by one is completed through the other.
	 */
	private SsoHandler mSsoHandler;
	
	private ShareMessage mShareMessage;
	
	/**
	 * Defaults to false, so the title stays hidden unless the caller sets the extra to true.
	 */
	private boolean mShowTitleFlag = false;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_share);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		mShowTitleFlag = getIntent().getBooleanExtra("showTitleFlag", false);
		// A missing extra leaves this null, and it is passed to ShareUtil as is.
		mShareMessage = (ShareMessage)getIntent().getSerializableExtra("shareMessage");
		
		mTvTitle = (TextView)findViewById(R.id.share_id_title);
		mTvWeibo = (TextView)findViewById(R.id.share_id_weibo);
		mTvWeixin = (TextView)findViewById(R.id.share_id_weixin);
		mTvChatMent = (TextView)findViewById(R.id.share_id_chatment);
		mTvQQ = (TextView)findViewById(R.id.share_id_qq);
		mTvCancel = (TextView)findViewById(R.id.share_id_cancel);
		
		if(mShowTitleFlag){
			mTvTitle.setVisibility(View.VISIBLE);
		}else{
			mTvTitle.setVisibility(View.GONE);
		}
		
		//调用setOnClickListener(this)方法，实现OnClickListener接口
		mTvWeibo.setOnClickListener(this);
		mTvWeixin.setOnClickListener(this);
		mTvChatMent.setOnClickListener(this);
		mTvQQ.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		
		
		//上传微博分享时，要获微博用户信息
		WeiboAuth mAuthInfo = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", 
				"http://www.sample-portal.example/", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// Built once per activity, with the app key, redirect URL and scope list fixed here
			// rather than read from the intent.
			mSsoHandler = new SsoHandler(this, mAuthInfo);
				
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ids other than the five bound buttons fall through without any action.
		switch(v.getId()){
		case R.id.share_id_weibo:
			ShareUtil.share2Weibo(this, mSsoHandler, mShareMessage);
			break;
		case R.id.share_id_weixin:
			ShareUtil.share2Wx(this, mShareMessage);
			break;
		case R.id.share_id_chatment:
			ShareUtil.share2WxMoment(this, mShareMessage);
			break;
		case R.id.share_id_qq:
			ShareUtil.share2QQ(this, mShareMessage);
			break;
		case R.id.share_id_cancel:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with a null Intent is not forwarded to the handler.
		if (mSsoHandler != null && data!= null) {  
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
