package com.torbeno.android.agnetty.base.broadcast;

import android.content.BroadcastReceiver;

/**
 * Common root of the receivers that screens register for their actions.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
}
