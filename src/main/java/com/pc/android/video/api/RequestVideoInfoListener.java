/*
 * Callback for requestVideoInfo: it receives either the fetched infos or an error code.
 */
package com.pc.android.video.api;

import java.util.List;

public interface RequestVideoInfoListener {

    void onRequestSucceed(List<VideoInfo> infos);

    void onFailed(int errorCode);
}
