/*
 * An immutable description of one file part. FormUploadFuture uses the field as the part's name,
 * trims the file name with File.getName, and opens the path with a FileInputStream.
 */
package com.torbeno.android.agnetty.future.upload.form;

/**
 * One file field of a form upload: the field name, the file name sent to the server (only its last
 * path segment is used) and the path the bytes are read from.
 */
public class FormUploadFile {
    private final String mField;
    private final String mFileName;
    /**
     * Opened only when the request body is built, so the file must exist when the future runs, not
     * when this object is made.
     */
    private final String mFilePath;

    public FormUploadFile(String field, String fileName, String filePath) {
        mField = field;
        mFileName = fileName;
        mFilePath = filePath;
    }

    public String getField() {
        return mField;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
