/*
 * Checked exception that pairs a message with the numeric failure code Task passes unchanged to
 * onFailure.
 */
package com.pc.android.core.task;

/**
 * A task failure with the code handed to RequestCallback.onFailure.
 */
public class TaskException extends Exception {

    private final int code;

    public TaskException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
