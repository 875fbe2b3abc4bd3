/*
 * Holds one process-wide entry object that forwards fetch and play calls to VideoManager and keeps
 * the player settings. The play listener is stored here so the play screen can reach it through
 * getVideoPlayListener after play returns.
 */
package com.pc.android.video.api;

import android.content.Context;

import com.pc.android.video.cache.StatsCache;
import com.pc.android.video.manager.VideoManager;

/**
 * The video SDK's facade for the app: fetch video info for ad slots, play a fetched video by id.
 */
public class PingcooVideo {

    /**
     * Created lazily on the first getInstance call and never reset, so destory leaves the same
     * object and its PlayerSetting in place.
     */
    private static PingcooVideo instance;

    private final PlayerSetting playerSetting = new PlayerSetting();
    private VideoPlayListener videoPlayListener;

    /**
     * Synchronized on the class so two threads cannot both create an instance.
     */
    public static synchronized PingcooVideo getInstance() {
        if (instance == null) {
            instance = new PingcooVideo();
        }
        return instance;
    }

    /**
     * Fetches count videos (at least 1); the listener gets their info on the main thread, and the
     * videos are cached for play.
     */
    public void requestVideoInfo(Context context, int count, RequestVideoInfoListener listener) {
        VideoManager.requestVideoInfo(context, count, listener);
    }

    /**
     * Plays a video fetched by requestVideoInfo. The listener is kept for the play screen, which
     * reports the outcome to it.
     */
    public void play(Context context, int videoId, VideoPlayListener listener) {
        // Stored before delegating, so the listener is reachable through getVideoPlayListener
        // during and after the call. A later play replaces it.
        this.videoPlayListener = listener;
        VideoManager.playVideo(context, videoId, listener);
    }

    public VideoPlayListener getVideoPlayListener() {
        return videoPlayListener;
    }

    public PlayerSetting getPlayerSetting() {
        return playerSetting;
    }

    /**
     * Releases the SDK's state: the play listener, the cached videos (play needs a new
     * requestVideoInfo afterwards) and the server config (fetched again by the next request).
     */
    public void destory() {
        videoPlayListener = null;
        VideoManager.clearCache();
        StatsCache.clear();
    }
}
