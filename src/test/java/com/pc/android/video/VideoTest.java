/*
 * Drives the video SDK through its public calls and screens against the stub server: requesting
 * video info, playing by id, the list screen's paging and the loading task. Every play's listener
 * callbacks are recorded as short strings in events, so a test compares the whole sequence in
 * order. resetSdk clears the SDK's statics and opens a fresh host activity before each test; the
 * helpers wait for asynchronous results, find views by type in the window tree and press the SDK
 * dialog's buttons by id.
 */
package com.pc.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.config.AppConfig;
import com.pc.android.core.util.TextResources;
import com.pc.android.video.activity.VideoListActivity;
import com.pc.android.video.activity.VideoPlayActivity;
import com.pc.android.video.api.PingcooVideo;
import com.pc.android.video.api.RequestVideoInfoListener;
import com.pc.android.video.api.VideoInfo;
import com.pc.android.video.api.VideoPlayListener;
import com.pc.android.video.bean.VideoData;
import com.pc.android.video.cache.StatsCache;
import com.pc.android.video.db.PlayDatabase;
import com.pc.android.video.manager.VideoLoadTask;
import com.pc.android.video.manager.VideoManager;
import com.pc.android.video.view.pull.PullToRefreshView;
import com.torbeno.android.imei.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The video SDK as the app uses it, against stubs/server. */
public class VideoTest extends AppTest {

    /** What the play listener was told, in order. */
    private final List<String> events = new ArrayList<>();
    /**
     * Records the three outcomes as strings, e.g. a failure with code 5 becomes "failed 5", so one
     * assertion checks the order and the codes.
     */
    private final VideoPlayListener listener = new VideoPlayListener() {
        @Override
        public void onSuccessed() {
            events.add("ok");
        }

        @Override
        public void onUncompleted() {
            events.add("uncompleted");
        }

        @Override
        public void onFailed(int code) {
            events.add("failed " + code);
        }
    };
    private Activity host;

    @Before
    public void resetSdk() throws Exception {
        // The SDK keeps its state in statics, which outlive a test in the same sandbox.
        PingcooVideo.getInstance().destory();
        Field db = PlayDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // A bare Activity serves as the host from which the SDK starts its screens; the SDK is
        // initialised against it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Pingcoo.getInstance().init(host, "YOUR_PINGCOO_APP_KEY", "YOUR_PINGCOO_SECRET_KEY");
    }

    private List<VideoInfo> request(int count) {
        List<VideoInfo> infos = new ArrayList<>();
        // A one-element array lets the anonymous listener write the failure code; 0 stands for no
        // failure yet.
        int[] failed = new int[1];
        PingcooVideo.getInstance().requestVideoInfo(RuntimeEnvironment.getApplication(), count, new RequestVideoInfoListener() {
            @Override
            public void onRequestSucceed(List<VideoInfo> list) {
                infos.addAll(list);
            }

            @Override
            public void onFailed(int code) {
                failed[0] = code;
            }
        });
        // Waits until either callback has fired; a failure is copied into events so tests can
        // assert it next to play results, and the returned list is then empty.
        await(() -> !infos.isEmpty() || failed[0] != 0);
        if (failed[0] != 0) {
            events.add("failed " + failed[0]);
        }
        return infos;
    }

    /** Plays the video by id from the host screen and opens the play screen the SDK started. */
    private VideoPlayActivity play(int videoId) {
        PingcooVideo.getInstance().play(host, videoId, listener);
        // The SDK starts the play screen through the host; the test takes that intent and builds
        // the activity itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return start(VideoPlayActivity.class, intent);
    }

    /** The player's video view, once the download has handed it the file. */
    private static ShadowVideoView downloaded(Activity player) {
        ShadowVideoView video = shadowOf(find(player.getWindow().getDecorView(), VideoView.class));
        // Waiting for a path here means waiting for the download to finish.
        await(() -> video.getVideoPath() != null);
        return video;
    }

    private static void back(Activity player) {
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A short looper run lets the back handling post its dialog or page change.
        idleFor(50);
    }

    /** The SDK's latest dialog: its message (view id 1) and its confirm (3) or cancel (4) button. */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(1)).getText().toString();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idleFor(50);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // Depth first, children in order: the first match wins, and null comes back when none is
        // found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void playByIdRunsToTheEndAndSyncsTheRecord() {
        List<VideoInfo> infos = request(1);
        VideoInfo info = infos.get(0);
        // Thumbnail URLs must point at the configured server, here the stub.
        assertTrue(info.getVideoThumbUrl(), info.getVideoThumbUrl().startsWith(AppConfig.baseUrl));
        // requestVideoInfo also fills VideoManager.videoDataMap, which play looks ids up in; the
        // play count before playing is kept to check the sync later.
        VideoData data = VideoManager.videoDataMap.get(info.getVideoId());
        int playsBefore = data.getPlayCount();

        VideoPlayActivity player = play(info.getVideoId());
        ShadowVideoView video = downloaded(player);
        assertTrue(new File(video.getVideoPath()).length() > 0);
        // The shadow plays no real media, so the test sets a duration and fires the prepared
        // callback itself, as a player would.
        video.setDuration(5000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The end: the video's page shows; back asks, and confirming reports success.
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        // Completion shows the video's link page in the player's WebView.
        WebView page = find(player.getWindow().getDecorView(), WebView.class);
        assertEquals(data.getLinkUrl(), shadowOf(page).getLastLoadedUrl());
        back(player);
        assertEquals(TextResources.getCompletedPrompt(player), dialogText());
        dialogClick(3);
        assertEquals("[ok]", events.toString());
        assertTrue(player.isFinishing());

        // The play record is stored, then synced: the server counts the play, and the synced record is dropped.
        await(() -> request(10).size() > 0 && VideoManager.videoDataMap.get(info.getVideoId()).getPlayCount() == playsBefore + 1);
        // The wait above re-requests on every check, so the play count comes fresh from the
        // server; a further 500 ms lets the sync drop the stored record, after which queryRecords
        // for the current status code finds none.
        idleFor(500);
        assertTrue(PlayDatabase.getInstance(player).queryRecords(StatsCache.getStatusCode()).isEmpty());
    }

    @Test
    public void playFailuresAndLeavingEarly() {
        // An id never fetched fails at once and opens nothing.
        PingcooVideo.getInstance().play(host, 424242, listener);
        // The failure arrives during the play call itself, with no waiting.
        assertEquals("[failed 20302005]", events.toString());
        assertNull(shadowOf(host).getNextStartedActivity());

        // A video whose file can't be downloaded: the error dialog, then failure and the end of the play.
        events.clear();
        VideoData broken = new VideoData();
        broken.setId(424243);
        broken.setVideoUrl(AppConfig.baseUrl + "files/none.bin");
        // Put straight into the SDK's map, so play finds the id without a request.
        VideoManager.videoDataMap.put(broken.getId(), broken);
        VideoPlayActivity player = play(broken.getId());
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(TextResources.getLoadFailedText(player), dialogText());
        dialogClick(3);
        // The failure code comes first, then the uncompleted report once the dialog is confirmed.
        assertEquals("[failed 20302003, uncompleted]", events.toString());
        assertTrue(player.isFinishing());

        // Back during the video shows its page; back again asks, and leaving is reported uncompleted.
        events.clear();
        int id = request(1).get(0).getVideoId();
        player = play(id);
        ShadowVideoView video = downloaded(player);
        video.setDuration(9000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        back(player);
        // The first back pauses the video and shows its page instead of leaving.
        assertFalse(find(player.getWindow().getDecorView(), VideoView.class).isPlaying());
        assertEquals(VideoManager.videoDataMap.get(id).getLinkUrl(),
                shadowOf(find(player.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        back(player);
        assertEquals(TextResources.getExitPrompt(player), dialogText());
        dialogClick(3);
        assertEquals("[uncompleted]", events.toString());
        assertTrue(player.isFinishing());

        // Offline: no request, the failure code at once.
        events.clear();
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request fails before reaching the server, and request()
        // copies the code into events.
        shadowOf(cm).setActiveNetworkInfo(null);
        request(1);
        assertEquals("[failed 1002001]", events.toString());
    }

    @Test
    public void videoListPagesUntilAShortPageAndPlaysATappedVideo() {
        // A page size of 2 against the seed's 4 videos gives two full pages, then a short one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("page_size", 2);
        VideoListActivity list = start(VideoListActivity.class, intent);
        GridView grid = find(list.getWindow().getDecorView(), GridView.class);
        await(() -> grid.getCount() == 2);
        PullToRefreshView pull = find(list.getWindow().getDecorView(), PullToRefreshView.class);
        // The user scrolls to the last cell and lets go: the next page, without the loaded videos.
        Runnable scrollToEnd = () -> {
            // Reports the last cell as visible, then an idle scroll state, which the pull view
            // takes as reaching the end.
            pull.onScroll(grid, grid.getCount() - 1, 1, grid.getCount());
            pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        };
        scrollToEnd.run();
        await(() -> grid.getCount() == 4);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(((VideoData) grid.getItemAtPosition(i)).getId());
        }
        // Four distinct ids: the second page repeated none of the first.
        assertEquals(4, ids.size());
        // The seed has 4 videos: the third page brings nothing new, so it is short and the next pull only says so.
        String noMore = TextResources.getNoMoreText(list);
        // Each check scrolls to the end again, so the wait keeps pulling until the no-more toast
        // shows.
        await(() -> {
            scrollToEnd.run();
            return noMore.equals(lastToast());
        });
        // The short page added no cells.
        assertEquals(4, grid.getCount());

        VideoData first = (VideoData) grid.getItemAtPosition(0);
        // Clicking cell 0 starts the play screen with the video list and a log type; the first
        // video passed is the one tapped.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("log_type", 0));
        assertEquals(first.getId(), ((VideoData) started.getParcelableArrayListExtra("videoInfos").get(0)).getId());
    }

    /** An offline pull-up ends its loading, so a pull once online loads; after the SDK is released a tap says play is off. */
    @Test
    public void videoListAfterAnOfflinePullAndAReleasedSdk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("page_size", 2);
        VideoListActivity list = start(VideoListActivity.class, intent);
        GridView grid = find(list.getWindow().getDecorView(), GridView.class);
        await(() -> grid.getCount() == 2);
        PullToRefreshView pull = find(list.getWindow().getDecorView(), PullToRefreshView.class);
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline before the pull: it must show the no-network toast and end its loading, or the
        // pull after reconnecting would be ignored.
        shadowOf(cm).setActiveNetworkInfo(null);
        // First visible 1, one visible, 2 in all: the end of the first page.
        pull.onScroll(grid, 1, 1, 2);
        pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(TextResources.getNoNetworkText(list), lastToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        pull.onScroll(grid, 1, 1, 2);
        pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> grid.getCount() == 4);

        // With the SDK released, a tap shows the play-disabled toast and starts nothing.
        PingcooVideo.getInstance().destory();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(TextResources.getPlayDisabledText(list), lastToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void loadAndPlayWaitsThenOpensThePlayer() {
        // The task shows a waiting dialog, then opens the player once a video is loaded and
        // dismisses the dialog.
        VideoLoadTask task = new VideoLoadTask(host, false, null);
        task.loadAndPlay();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertFalse(waiting.isShowing());
        assertEquals(2, started[0].getIntExtra("log_type", 0));
        assertNotNull(start(VideoPlayActivity.class, started[0]));

        // The server can't be reached: the retry dialog, whose confirm reports the failure.
        PingcooVideo.getInstance().play(host, 424242, listener);
        // Whatever that play reported is cleared, so events then holds only what the unreachable
        // load reports.
        events.clear();
        String server = AppConfig.baseUrl;
        // Nothing answers on port 1 of this machine, so the load fails; the finally restores the
        // server for later tests even if the wait fails.
        AppConfig.baseUrl = "http://127.0.0.1:1/";
        try {
            new VideoLoadTask(host, false, null).loadAndPlay();
            // Waits for a dialog with a message view (id 1) rather than any dialog, since the
            // task's waiting dialog may be the latest one first.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(1) != null);
        } finally {
            AppConfig.baseUrl = server;
        }
        assertEquals(TextResources.getLoadFailedText(host), dialogText());
        dialogClick(3);
        assertEquals(1, events.size());
        // Only the prefix is checked, so any failure code passes.
        assertTrue(events.get(0), events.get(0).startsWith("failed "));
        // No player was started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
