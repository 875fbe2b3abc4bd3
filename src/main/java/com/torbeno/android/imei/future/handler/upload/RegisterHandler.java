/*
 * Form-upload handler for registration whose onHandle override has an empty body, so no response
 * parsing happens in this class.
 */
package com.torbeno.android.imei.future.handler.upload;

import android.content.Context;

import com.torbeno.android.agnetty.future.upload.form.FormUploadEvent;
import com.torbeno.android.imei.future.base.OuerFormUploadHandler;

public class RegisterHandler extends OuerFormUploadHandler {
	
	public RegisterHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(FormUploadEvent evt) throws Exception {
	}

}
