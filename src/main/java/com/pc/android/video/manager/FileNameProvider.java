/*
 * Names downloaded video files by hashing their URL with HashUtil, so one URL always maps to one
 * file name; VideoDownloadTask uses this to locate its local file.
 */
package com.pc.android.video.manager;

import com.pc.android.core.download.FileNameGenerator;
import com.pc.android.core.util.HashUtil;

/**
 * 类FileNameProvider.java的实现描述：文件名称生成类
 *
 */
class FileNameProvider implements FileNameGenerator {
    final VideoDownloadTask task;

    FileNameProvider(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public String generate(String url) {
        return HashUtil.hash(url);
    }
}
