/*
 * Collects a name, address, phone and email for the product whose ID comes in the launching
 * Intent, checks them when commit is tapped, and sends them through
 * OuerApplication.mOuerFuture.applyProduct. The base class's init hooks set the top bar, the
 * layout and the view references, and onClick does the submit. A waiting dialog opens when the
 * request starts and closes on completion, exception or no network. Success leads on to the share
 * screen, and the future is handed to attachDestroyFutures.
 */
package com.torbeno.android.imei.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.utils.OuerUtil;
import com.torbeno.android.imei.utils.ValidateUtil;

public class ApplyProductActivityTwo extends BaseTopFragmentActivity implements View.OnClickListener{
    /**
     * Read from the "productID" extra and passed to applyProduct unchanged, so it is null if the
     * Intent has none.
     */
    private String productID;
    private EditText mEtName;
    private EditText mEtAddr;
    private EditText mEtEmail;
    private EditText mEtPhone;
    private Button mBtnCommit;

    @Override
    protected void initTop(){
        showLeft(R.drawable.common_back);
        showTitle(R.string.apply_product_id_title);
    }


	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_apply_product);
	}

	@Override
	protected void initViews() {
        productID=getIntent().getStringExtra("productID");
        mEtName=(EditText)findViewById(R.id.apply_product_id_name);
        mEtAddr=(EditText)findViewById(R.id.apply_product_id_addr);
        mEtEmail=(EditText)findViewById(R.id.apply_product_id_email);
        mEtPhone=(EditText)findViewById(R.id.apply_product_id_phone);
        mBtnCommit=(Button)findViewById(R.id.apply_product_id_commit);
        
        // Only the commit button is routed to onClick.
        mBtnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, and ids other than commit fall through the
		// switch.
		super.onClick(v);
		switch (v.getId()){
		case R.id.apply_product_id_commit:
			// A logged-out user goes to login before any field is read, and nothing is submitted.
			if(null==OuerApplication.mUser){
				OuerDispatcher.goLoginActivity(this);
				return;
			}
			
			// Fields are checked in the order name, address, phone, email, and the first failure
			// toasts and returns. A blank name together with a bad phone shows only the name
			// message.
			String name=mEtName.getText().toString();
			if(StringUtil.isBlank(name)){
				OuerUtil.toast(this, "请输入名字");
				return;
			}
			String addr=mEtAddr.getText().toString();
			if(StringUtil.isBlank(addr)){
				OuerUtil.toast(this, "请输入地址");
				return;
			}
			String phone=mEtPhone.getText().toString();
			if(StringUtil.isBlank(phone)){
				OuerUtil.toast(this, "请输入手机号");
				return;
			}
			// The format check runs only after the blank check, so an empty phone gets the blank
			// message.
			if(!ValidateUtil.isPhone(phone)){
				OuerUtil.toast(this, "手机号格式不正确");
				return;
			}
			String email=mEtEmail.getText().toString();
			if(StringUtil.isBlank(email)){
				OuerUtil.toast(this, "请输入邮箱");
				return;
			}
			if(!ValidateUtil.isEmail(email)){
				OuerUtil.toast(this, "邮箱格式不正确");
				return;
			}
			
			// The dialog is built here but shown only when onStart fires.
			final WaitingDialog dialog=new WaitingDialog(this, R.string.common_commiting);
			// The user id is read from OuerApplication.mUser at submit time, after the login check
			// has passed.
			AgnettyFuture future=OuerApplication.mOuerFuture.applyProduct(OuerApplication.mUser.getUserId(),productID, name, addr, phone, email, new OuerFutureListener(this){

				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					dialog.show();
				}

				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					dialog.cancel();
					OuerUtil.toast(ApplyProductActivityTwo.this, "申领成功");
					
					// An empty ShareMessage is passed with true to the share screen.
					ShareMessage msg=new ShareMessage();
					OuerDispatcher.goShareActivity(ApplyProductActivityTwo.this,msg,true);
				}

				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					dialog.cancel();

                    // The server's message is shown only when result, its exception and a
                    // non-blank message all exist, otherwise the failure is silent.
                    if(null!=result&&null!=result.getException()&&StringUtil.isNotBlank(result.getException().getMessage())){
                        OuerUtil.toast(ApplyProductActivityTwo.this, result.getException().getMessage());
                    }
				}

				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					// With no network only the dialog is closed, and no toast is shown here.
					dialog.cancel();
				}
				
			});
			// The future goes to the base class's attachDestroyFutures, which keeps it tied to
			// this activity.
			attachDestroyFutures(future);
			break;
		}
	}
}
