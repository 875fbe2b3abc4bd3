/*
 * Plays the videos passed in its intent. onCreate picks a TV or mobile player view from the isTV
 * extra, positions it from the global PlayerSetting, sizes it as a share of the screen height and
 * goes full screen in landscape. It then builds the matching player and starts its download. The
 * back key is routed to the player view, and pause and resume stop and restart playback.
 */
package com.pc.android.video.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;

import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.PlayerSetting;
import com.pc.android.video.api.Position;
import com.pc.android.video.bean.VideoData;
import com.pc.android.video.cache.StatsCache;
import com.pc.android.video.manager.VideoDownloadTask;
import com.pc.android.video.player.activity.ExternalPlayer;
import com.pc.android.video.player.inline.InlinePlayer;
import com.pc.android.video.view.PlayerExitReason;
import com.pc.android.video.view.VideoPlayerView;
import com.pc.android.video.view.moible.MobilePlayerView;
import com.pc.android.video.view.tv.TvPlayerView;

import java.util.ArrayList;

public class VideoPlayActivity extends Activity {

    private VideoPlayerView playerView;
    private PlayerSetting settings;
    private VideoDownloadTask player;

    /**
     * The setting object is fetched when the activity is constructed, before onCreate and
     * getGravity read it.
     */
    public VideoPlayActivity() {
        this.settings = PingcooVideo.getInstance().getPlayerSetting();
    }

    /**
     * isTv picks InlinePlayer, otherwise ExternalPlayer. Both receive the bundle's log type and
     * video list, plus playerView, so this must run after the view is created.
     */
    private VideoDownloadTask createPlayer(boolean isTv,Bundle bundle) {
        ArrayList<VideoData> videos = bundle.getParcelableArrayList("videoInfos");
        int logType = bundle.getInt("log_type");
        if (isTv) {
            return new InlinePlayer(this, logType, this.playerView, videos);
        }
        return new ExternalPlayer(this, logType, this.playerView, videos);
    }

    /**
     * TOP and BOTTOM pin the view to that edge, centered horizontally; any other position centers
     * it both ways.
     */
    private int getGravity() {
        int gravity = Gravity.CENTER;
        if (this.settings.getPosition() == Position.TOP) {
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (this.settings.getPosition() == Position.BOTTOM) {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return gravity;
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait gives the normal layout and landscape gives full screen; any other orientation
        // leaves the layout as it is.
        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            this.playerView.layoutFullScreen(false);
        } else if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            this.playerView.layoutFullScreen(true);
        }
    }


    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // getExtras is used without a null check, so this activity must be started with extras, as
        // VideoListActivity does.
        Bundle bundle = getIntent().getExtras();
        boolean isTv = bundle.getBoolean("isTV", false);
        if (isTv) {
            this.playerView = new TvPlayerView(this);
        } else {
            this.playerView = new MobilePlayerView(this);
        }
        setContentView(this.playerView);

        this.playerView.setGravity(getGravity());
        // The requested height is a share of the display height: for example, scale 0.5 on a
        // 1920px-tall display gives 960px, with the cast dropping any fraction.
        this.playerView.setRequestedHeight((int) (this.settings.getScale() * displayMetrics.heightPixels));
        this.playerView.setSetting(this.settings);
        // The starting layout must match the orientation, because onConfigurationChanged only runs
        // on later changes.
        this.playerView.layoutFullScreen(!isPortrait());
        this.player = createPlayer(isTv,bundle);
        this.player.startDownload();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            // Back is always consumed, so it does nothing while
            // StatsCache.backKeyEnabled is false.
            case KeyEvent.KEYCODE_BACK:
                if (StatsCache.backKeyEnabled) {
                    // Playback is paused before the end screen or exit dialog appears.
                    this.playerView.pauseIfPlaying();
                    // When handleBack is true the end screen is shown as a close-button exit;
                    // otherwise the exit dialog is shown.
                    if (this.playerView.handleBack()) {
                        this.playerView.showEndScreen(PlayerExitReason.CLICK_CLOSE_BUTTON);
                    } else {
                        this.playerView.showExitDialog();
                    }
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }


    protected void onPause() {
        super.onPause();
        this.playerView.pausePlayback();
    }


    protected void onResume() {
        // Playback restarts before the super call, while onPause pauses after its super call.
        this.playerView.startPlayback();
        super.onResume();
    }
}
