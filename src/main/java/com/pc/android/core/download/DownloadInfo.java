/*
 * Serializable value object carrying one download request across an Intent to PingCooService,
 * which reads its URL and target file.
 */
package com.pc.android.core.download;

import java.io.File;
import java.io.Serializable;

/**
 * A background download handed to PingCooService in its Intent.
 */
public class DownloadInfo implements Serializable {

    private int id;
    private String url;
    /**
     * The full target path; DownloadManager writes beside it under this name plus ".part" and
     * renames on success.
     */
    private File file;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
