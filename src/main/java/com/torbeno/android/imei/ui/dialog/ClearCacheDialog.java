/*
 * Confirms clearing the cache. The clear button dismisses this dialog, then starts the clear task;
 * a waiting dialog is shown while it runs, and a toast reports success or failure. The cancel
 * button only dismisses.
 */
package com.torbeno.android.imei.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.utils.OuerUtil;

public class ClearCacheDialog extends Dialog {
    private Context mContext;

    public ClearCacheDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ClearCacheDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_cache);
        findViewById(R.id.clear_cache_id_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed before the task starts, so only the waiting dialog is
                // on screen while the cache is cleared.
                cancel();
                // Built with the stored context rather than this dialog, which is being cancelled.
                // It only appears once the task's onStart fires.
                final WaitingDialog dialog = new WaitingDialog(mContext, R.string.common_deleting);
                OuerApplication.mOuerFuture.clearCache(new OuerFutureListener(mContext) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // Both completion and exception close the waiting dialog before the toast,
                        // so it closes on either of these endings.
                        dialog.cancel();
                        OuerUtil.toast(mContext, R.string.common_delete_ok);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                        OuerUtil.toast(mContext, R.string.common_delete_fail);
                    }
                });
            }
        });
        findViewById(R.id.clear_cache_id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

    }

}
