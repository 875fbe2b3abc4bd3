/*
 * Reports how a play started through PingcooVideo.play ended.
 */
package com.pc.android.video.api;

public interface VideoPlayListener {

    /** The video played to the end. */
    void onSuccessed();

    /** The player was left before the end. */
    void onUncompleted();

    void onFailed(int errorCode);
}
