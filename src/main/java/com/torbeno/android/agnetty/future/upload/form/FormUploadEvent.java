/*
 * Built by FormUploadFuture only after onDecode has returned true, with the same String that
 * onDecode saw.
 */
package com.torbeno.android.agnetty.future.upload.form;

import com.torbeno.android.agnetty.future.core.AgnettyEvent;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;

/**
 * Carries the upload's response body as a String.
 */
public class FormUploadEvent extends AgnettyEvent {

    public FormUploadEvent(AgnettyFuture future, Object data) {
        super(future, data);
    }
}
