/*
 * Local-event handler whose onHandle, onException and onDispose overrides all have empty bodies,
 * so a LocalEvent passed to it gets no processing defined in this class.
 */
package com.torbeno.android.imei.future.handler.local;

import android.content.Context;

import com.torbeno.android.agnetty.future.core.event.ExceptionEvent;
import com.torbeno.android.agnetty.future.local.LocalEvent;
import com.torbeno.android.imei.future.base.OuerLocalHandler;

public class DelaySplashHandler extends OuerLocalHandler {
	
	public DelaySplashHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(LocalEvent evt) throws Exception {
	}
	
	@Override
	public void onException(ExceptionEvent evt) {
	}
	
	@Override
	public void onDispose() {
		
	}
	
}
