package com.torbeno.android.imei.ui.base;

/**
 * Root of the screens that host support fragments. BaseActivity already is a FragmentActivity,
 * with the futures and local receivers it releases on destroy.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
