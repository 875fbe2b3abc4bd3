/*
 * Tabbed screen with a back button and two fragment tabs, a free-use tab and a use-report tab.
 * initTop and initViews are empty, so all set-up happens in initTabs.
 */
package com.torbeno.android.imei.ui.activity;

import com.almevel.news.R;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTabFragmentActivity;
import com.torbeno.android.imei.ui.fragment.FreeUseFragment;
import com.torbeno.android.imei.ui.fragment.UseReportFragment;

public class FreeUseActivity extends BaseTabFragmentActivity {

    private boolean mGoMain = false;

    @Override
    protected void initTop() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initTabs() {
        showTabLeft(R.drawable.common_back);
        setTabLeftListener(new BaseTabFragmentActivity.OnTabLeftListener() {
            @Override
            public void onTabLeft() {
                // The back tab and the back key behave the same: with mGoMain true, the main tab
                // screen opens at index 0 before this screen finishes.
                if (mGoMain) {
                    OuerDispatcher.goMainTabActivity(FreeUseActivity.this, 0);
                }
                finish();
            }
        });
        addTab(R.string.freeuse_title, FreeUseFragment.class.getName());
        addTab(R.string.freeuse_report_title, UseReportFragment.class.getName());
    }

    @Override
    public void onBackPressed() {
        if (mGoMain) {
            OuerDispatcher.goMainTabActivity(this, 0);
        }
        finish();
    }

}
