/*
 * Gives every app test a common base: each test runs under AppRunner on a 360x640 dp screen and
 * drives the main looper through Screens.idleUntil. The helpers start activities, read what is
 * shown and log in. await and idleFor are the only ways they wait, so a reply is handled on the
 * main looper before they return. After each test, endProcess first drains pending work, then
 * clears the cookies, the login-shown flag, the in-memory caches and three classes' static
 * mInstance fields, so a late reply cannot refill what was just cleared.
 */
package com.torbeno.android.imei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.future.http.HttpHelper;
import com.torbeno.android.imei.data.cache.CacheFactory;
import com.torbeno.android.imei.data.cache.DataCache;
import com.torbeno.android.imei.data.db.DaoFactory;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.start.AppRunner;
import com.torbeno.android.imei.start.Screens;
import com.torbeno.android.imei.system.global.OuerApplication;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: Robolectric with stubs/server running, and the steps a user takes. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {

    /**
     * The next test starts as a new process would: replies still on their way land in this test, and the
     * singletons that outlive a screen (bound to this test's Application), the memory caches and the kept cookies
     * are let go.
     */
    @After
    public void endProcess() throws Exception {
        // Idle first: a reply landing after the clearing below would write into state the next
        // test expects to be empty.
        idleFor(300);
        HttpHelper.clearCookies(RuntimeEnvironment.getApplication());
        OuerApplication.mIsLoginShow = false;
        DataCache.clearAllInMemory();
        // Each class's static mInstance is set to null by reflection, so no singleton keeps this
        // test's Application into the next test; a class without that field makes getDeclaredField
        // throw and the teardown fail.
        for (Class<?> singleton : new Class<?>[] {LocalBroadcastManager.class, CacheFactory.class, DaoFactory.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void await(BooleanSupplier condition) {
        // idleUntil's result tells whether the condition held in time; false fails the test with
        // "timed out".
        assertTrue("timed out", Screens.idleUntil(condition, 10000));
    }

    /** Runs the main looper (and its clock) for the given time. */
    protected static void idleFor(long millis) {
        // A condition that never holds makes idleUntil run for the whole time; its false result is
        // ignored, so this never fails.
        Screens.idleUntil(() -> false, millis);
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // The default intent names only the screen class and carries no extras.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen is already laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        // Each call takes the intent off the shadow's queue, so two calls return two different
        // starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String texts(Activity activity) {
        // Reads the whole window from the decor view, so one string holds every visible text for
        // contains checks.
        return Screens.visibleTexts(activity.getWindow().getDecorView());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in with the app's own login call and waits until it is done. */
    protected static void login(String userName, String password) {
        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // read, since both need an effectively final variable.
        final boolean[] done = new boolean[1];
        OuerApplication.mOuerFuture.login(null, null, null, null, null, userName, password, null,
                new OuerFutureListener(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        // Only onComplete sets the flag; a login that never completes leaves it
                        // unset and await fails the test after 10 s.
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
    }
}
