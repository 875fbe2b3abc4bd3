/*
 * Runs the start-up push registration in a short-lived started service that checks the push
 * preference, registers when it is on and then stops itself.
 */
package com.torbeno.android.imei.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torbeno.android.imei.system.global.OuerApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Background start-up work, started by OuerApplication through OuerDispatcher.startOuerService.
 * Push is on until the user turns it off in the settings, but only the settings switch registered
 * with MiPush; so each start registers again while push is on (MiPushMessageReceiver then
 * subscribes the "imei" topic). The service stops itself once the command is handled.
 */
public class OuerService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// mPreferences is already set: Application.onCreate runs before any service in the process
		// is created.
		if (OuerApplication.mPreferences.getEnablePush()) {
			// Same app id and key as the settings switch.
			MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}

		// Stopping by startId ends the service only if no later start command has arrived
		// meanwhile.
		stopSelf(startId);

		// Not sticky: the system does not recreate the service if the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}
}
