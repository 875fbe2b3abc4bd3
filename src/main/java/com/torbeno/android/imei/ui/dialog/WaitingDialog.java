/*
 * Shows a waiting layout whose single text view displays a tip, given either as a string or as a
 * string resource id, optionally with a theme.
 */
package com.torbeno.android.imei.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.imei.ui.base.BaseDialog;

public class WaitingDialog extends BaseDialog {

    private String mTips;
    
    public WaitingDialog(Context context, String tips) {
        super(context);
        
        mTips = tips;
    }
    
    public WaitingDialog(Context context, int tipsResid) {
        super(context);
        // A resource id of zero or less skips the lookup and leaves mTips null, so the tip view is
        // later given a null text.
        if (tipsResid > 0) {
            mTips = context.getString(tipsResid);
        }
    }

    public WaitingDialog(Context context, int tipsResid, int theme) {
        super(context, theme);
        if (tipsResid > 0) {
            mTips = context.getString(tipsResid);
        }
    }

    public WaitingDialog(Context context, String tips, int theme) {
        super(context, theme);
        
        mTips = tips;
    }
    
    @Override
    protected void initLayout() {
        this.setContentView(R.layout.dialog_waiting);
    }

    @Override
    protected void initViews() {
        TextView mTvTips = (TextView) findViewById(R.id.waiting_id_tips);
    
        mTvTips.setText(mTips);
    }
}
