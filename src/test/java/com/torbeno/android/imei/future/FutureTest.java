/*
 * Exercises OuerApplication.mOuerFuture's requests against the stub server through Got, a listener
 * that records the result and whether any callback ran off the main thread. call() starts a
 * request, runs the main looper until onComplete or onException stores a result, and fails if any
 * callback came off the main thread. register() gives a test a fresh user and the session that
 * later requests rely on, so tests share no account data. The tests cover headers and parameters
 * on GET and POST, a failed reply's message, a multipart upload read back by URL, and
 * cancellation.
 */
package com.torbeno.android.imei.future;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.HotPost;
import com.torbeno.android.imei.data.bean.base.InfoImg;
import com.torbeno.android.imei.data.bean.base.MyPosts;
import com.torbeno.android.imei.data.bean.base.Post;
import com.torbeno.android.imei.data.bean.table.User;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.activity.SplashActivity;
import com.torbeno.android.imei.utils.OuerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The request layer: OuerFutureImpl's futures and the first commit's handlers against stubs/server. */
public class FutureTest extends AppTest {

    /** What a listener was told, and whether every call came on the main thread. */
    private static class Got extends OuerFutureListener {
        /**
         * Both onComplete and onException set result, so a non-null result marks the end of a
         * request either way, and completed tells which of the two it was.
         */
        AgnettyResult result;
        /**
         * offMain is or-ed in every callback, so one call off the main thread stays recorded even
         * if later calls are on it.
         */
        boolean started, completed, offMain;

        Got() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onStart(AgnettyResult r) {
            started = true;
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        public void onComplete(AgnettyResult r) {
            super.onComplete(r);
            completed = true;
            result = r;
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        public void onException(AgnettyResult r) {
            super.onException(r);
            result = r;
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }
    }

    /**
     * The function receives the listener and starts the request; the future it returns is not
     * kept.
     */
    private static Got call(Function<OuerFutureListener, AgnettyFuture> request) {
        Got got = new Got();
        request.apply(got);
        // Waits on result, not completed, so a failed request also ends the wait instead of timing
        // out.
        await(() -> got.result != null);
        assertFalse("listener called off the main thread", got.offMain);
        return got;
    }

    /** Registers a user of its own (the app keeps it in OuerApplication.mUser), so no shared data changes. */
    private static String register() {
        // System.nanoTime written in base 36 gives a name that differs from run to run, so each
        // registration makes a new account.
        String name = "ft" + Long.toString(System.nanoTime(), 36);
        // Arguments are email, nickname, the password and the same password again, then the
        // listener.
        Got got = call(l -> OuerApplication.mOuerFuture.register(name + "@test.cn", name, "123456", "123456", l));
        // The failure message is the exception's text, so a rejected registration shows why it
        // failed.
        assertTrue(String.valueOf(got.result.getException()), got.completed);
        return name;
    }

    @Test
    public void getAndPostCarryParametersHeadersAndCookie() {
        // Sees the headers of every request the app sends while installed.
        List<Map<String, List<String>>> sent = Collections.synchronizedList(new ArrayList<>());
        // The old handler is kept so finally can put it back; left installed, the recorder would
        // see later tests' requests.
        CookieHandler before = CookieHandler.getDefault();
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // Only /api/user/ paths are recorded, so other requests the app sends meanwhile do
                // not change the count checked below.
                if (uri.getPath().startsWith("/api/user/")) {
                    sent.add(headers);
                }
                // An empty map adds no headers to the request; put below stores nothing.
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        try {
            // POST: the server makes the user from the bean's fields; LoginHandler keeps it.
            String name = register();
            assertEquals(name, OuerApplication.mUser.getNickName());
            // GET: the bean's uid goes in the query string.
            Got info = call(l -> OuerApplication.mOuerFuture.getUserInfo(OuerApplication.mUser.getUserId(), l));
            assertEquals(name, ((User) info.result.getAttach()).getNickName());
            // Exactly two: the register POST and the getUserInfo GET.
            assertEquals(2, sent.size());
            for (Map<String, List<String>> headers : sent) {
                // Arrays.asList of one value means each header was sent once, carrying the app's
                // own UA and locale.
                assertEquals(Arrays.asList(OuerApplication.getInstance().getUA()), headers.get("User-Agent"));
                assertEquals(Arrays.asList(OuerUtil.getLocale()), headers.get("Accept-Language"));
            }
        } finally {
            CookieHandler.setDefault(before);
        }
        // No user id: only the session cookie the registration set tells the server who asks.
        Got mine = call(l -> OuerApplication.mOuerFuture.getMyPosts(null, 1, 10, l));
        assertTrue(mine.completed);
        // A freshly registered user has no posts, so the total is 0.
        assertEquals(0, ((MyPosts) mine.result.getAttach()).getPostTotalNum());
    }

    @Test
    public void repliesOtherThan200ReachOnExceptionWithTheServersMsg() {
        // A name with a nanoTime suffix that no account has, so the server rejects the login.
        Got login = call(l -> OuerApplication.mOuerFuture.login(null, null, null, null, null,
                "nobody" + System.nanoTime(), "123456", null, l));
        assertFalse(login.completed);
        // The exception's message is the server's msg text, passed through unchanged.
        assertEquals("用户名或密码错误", login.result.getException().getMessage());
        // A failed login leaves mUser unset.
        assertNull(OuerApplication.mUser);
    }

    @Test
    public void formUploadSendsItsFieldsAndFiles() throws Exception {
        register();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The two arrays differ in length and content, so the read-back checks below also catch
        // files in swapped order.
        byte[][] images = {png(1), png(2)};
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            File f = new File(dir, "img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(images[i]);
            }
            paths.add(f.getPath());
        }
        // Arguments are the user id, title, description, the value "b1", the file paths in order
        // and the listener.
        Got publish = call(l -> OuerApplication.mOuerFuture.commitPost(OuerApplication.mUser.getUserId(),
                "上传测试", "两张图", "b1", paths, l));
        assertTrue(String.valueOf(publish.result.getException()), publish.completed);

        // Read back: the post is the user's, its text and both files in order.
        Got mine = call(l -> OuerApplication.mOuerFuture.getMyPosts(null, 1, 10, l));
        List<HotPost> posts = ((MyPosts) mine.result.getAttach()).getMyPosts();
        // Exactly one post, since register gave this test a new user with none.
        assertEquals(1, posts.size());
        assertEquals("上传测试", posts.get(0).getTitle());
        Got detail = call(l -> OuerApplication.mOuerFuture.getPost(posts.get(0).getPostId(), l));
        // The first row holds the description and the next two hold the images in upload order: 3
        // rows for 2 files.
        List<InfoImg> rows = ((Post) detail.result.getAttach()).getPostImgInfos();
        assertEquals("两张图", rows.get(0).getImgDesc());
        assertEquals(3, rows.size());
        // The bytes fetched from each URL must equal the file sent, so the upload keeps the
        // content intact.
        assertArrayEquals(images[0], fetch(rows.get(1).getImgUrl()));
        assertArrayEquals(images[1], fetch(rows.get(2).getImgUrl()));
    }

    @Test
    public void cancelledFuturesDeliverNothing() {
        // A splash screen destroyed before its delay ends opens nothing.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroyed right after setup, before its delay ends; the assertNull on nextStarted below
        // checks that nothing opened.
        splash.pause().stop().destroy();

        Got cancelled = new Got();
        // Cancelled at once, before the looper runs, so the listener must not even get onStart.
        OuerApplication.mOuerFuture.getUserInfo("u1", cancelled).cancel();
        Got delay = new Got();
        // The same listener also gets a delay that is cancelled at once; the uncancelled delay
        // below uses a listener of its own.
        OuerApplication.mOuerFuture.delaySplash(300, cancelled).cancel();
        OuerApplication.mOuerFuture.delaySplash(300, delay);
        // 2500 ms is far past the 300 ms delays, so anything that was going to arrive has arrived.
        idleFor(2500);
        // The splash delay (a handler that commits nothing) completes; the cancelled ones said nothing.
        assertTrue(delay.started && delay.completed);
        // Neither started nor result is set: no callback at all reached the cancelled listener.
        assertFalse(cancelled.started || cancelled.result != null);
        assertNull(nextStarted());
    }

    /** A small file with a PNG signature and content of its own. */
    private static byte[] png(int n) {
        // 64 + n bytes, so png(1) and png(2) differ in length.
        byte[] b = new byte[64 + n];
        // The first bytes start the PNG signature; the rest is i*n cut to a byte, so at byte 4
        // png(1) holds 4 and png(2) holds 8.
        b[0] = (byte) 0x89;
        b[1] = 'P';
        b[2] = 'N';
        b[3] = 'G';
        for (int i = 4; i < b.length; i++) {
            b[i] = (byte) (i * n);
        }
        return b;
    }

    private static byte[] fetch(String url) throws Exception {
        // A plain URL read with none of the app's cookies or headers.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
