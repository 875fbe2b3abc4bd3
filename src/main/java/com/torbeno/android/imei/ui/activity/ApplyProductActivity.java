/*
 * Collects a name, address, phone and email to request a free product, which arrives as the
 * serialized "freeUseProduct" extra. Commit first sends a guest to the login screen, then
 * validates the fields in order and stops at the first failure with a toast. A valid form is
 * submitted through mOuerFuture.applyProduct while a waiting dialog is shown. On success the same
 * product's description, image and share link are passed to the share screen.
 */
package com.torbeno.android.imei.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.FreeUserProduct;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.utils.OuerUtil;
import com.torbeno.android.imei.utils.ValidateUtil;

public class ApplyProductActivity extends BaseTopFragmentActivity implements View.OnClickListener{

	private EditText mEtName;
	private EditText mEtAddr;
	private EditText mEtPhone;
	private EditText mEtEmail;

	private Button mBtnCommit;

	private FreeUserProduct mFreeUserProduct;
	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back);
		showTitle(R.string.apply_product_id_title);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_apply_product);
	}

	@Override
	protected void initViews() {
		// Read once here; both the submit request and the share message after success take their
		// product fields from this object.
		mFreeUserProduct = (FreeUserProduct)getIntent().getSerializableExtra("freeUseProduct");
		
		mEtName = (EditText) findViewById(R.id.apply_product_id_name);
		mEtAddr = (EditText) findViewById(R.id.apply_product_id_addr);
		mEtEmail = (EditText) findViewById(R.id.apply_product_id_email);
		mEtPhone = (EditText) findViewById(R.id.apply_product_id_phone);

		mBtnCommit = (Button) findViewById(R.id.apply_product_id_commit);
		mBtnCommit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.apply_product_id_commit:
				// A guest never reaches validation; the form keeps its text, so after logging in
				// the user can press commit again.
				if(null==OuerApplication.mUser){
					OuerDispatcher.goLoginActivity(this);
					return ;
				}
				
				//name
				String name = mEtName.getText().toString();
				// Checks run name, address, phone, email, so only the first failing field is
				// reported per press.
				if (StringUtil.isBlank(name)) {
					OuerUtil.toast(this, "请输入名字");
					return;
				}
				
				//addr
				String addr = mEtAddr.getText().toString();
				if (StringUtil.isBlank(addr)){
					OuerUtil.toast(this, "请输入地址");
					return;
				}
				
				//phone
				String phone = mEtPhone.getText().toString();
				if (StringUtil.isBlank(phone)){
					OuerUtil.toast(this, "请输入手机号");
					return;
				}
				// Format is checked only after the blank check, so an empty phone shows the "enter
				// phone" toast rather than the format one.
				if (!ValidateUtil.isPhone(phone)) {
					OuerUtil.toast(this, "手机号格式不正确");
					return;
				}
				
				//email
				String email = mEtEmail.getText().toString();
				if (StringUtil.isBlank(email)){
					OuerUtil.toast(this, "请输入邮箱");
					return;
				}
				if (!ValidateUtil.isEmail(email)) {
					OuerUtil.toast(this, "邮箱格式不正确");
					return;
				}
				
				// A new dialog is built per press; it is shown in onStart and cancelled in the
				// complete, exception and net-unavailable callbacks.
				final WaitingDialog dialog = new WaitingDialog(this, R.string.common_commiting);
				// mUser was checked non-null above, so getUserId runs on a logged-in user.
				AgnettyFuture future = OuerApplication.mOuerFuture.applyProduct(
						OuerApplication.mUser.getUserId(), mFreeUserProduct.getProductId(), name,
						addr, phone, email, new OuerFutureListener(this){
							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								dialog.show();
							}
							
							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								dialog.cancel();
								OuerUtil.toast(ApplyProductActivity.this, "申领成功");
								
								// 申领后分享
								ShareMessage msg = new ShareMessage();
								// The product description serves as both the share title and the
								// share content.
								msg.setTitle(mFreeUserProduct.getProductDesc());
								msg.setImgUrl(mFreeUserProduct.getProductImgUrl());
								msg.setContent(mFreeUserProduct.getProductDesc());
								msg.setTargetUrl(mFreeUserProduct.getShareUrl());
								OuerDispatcher.goShareActivity(ApplyProductActivity.this, msg, true);
							}
							
							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								dialog.cancel();
								// The exception's message is shown only when the result, its
								// exception and a non-blank message are all present; otherwise the
								// dialog just closes.
								if(null!=result && null != result.getException() && StringUtil.isNotBlank(result.getException().getMessage())){
									OuerUtil.toast(ApplyProductActivity.this, result.getException().getMessage());
								}
							}
							
							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								// No toast is added here, so the outcome shown depends on the base
								// listener.
								dialog.cancel();
							}
						});
				
				attachDestroyFutures(future);
				break;
		}
	
	}
}
