/*
 * Runs the app under Robolectric the way a tap on its icon would: it sets up the splash activity,
 * waits until that screen asks to start another activity, then builds the main tab activity from
 * that very intent. Between steps the main looper is run through Screens.idleUntil, and each
 * screen reached is drawn to a PNG and its visible texts printed.
 */
package com.torbeno.android.imei.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as Android would: the manifest's Application, the launcher activity, then the screen it opens.
 * Each screen reached is saved as a picture under target/screens and its visible texts are printed.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The screens.dir property overrides the output folder.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        final Application app = RuntimeEnvironment.getApplication();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, dir, "1-splash");
        // peek leaves the intent queued so the get below can take it; the wait gives up after 10
        // s, and the null check then reports it.
        Screens.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("the splash screen opened nothing");
        }
        // Building from the splash screen's own intent keeps any extras it passed.
        Activity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // A condition that never holds makes this a plain 4 s run of the looper, giving the main
        // screen's startup work time to deliver.
        Screens.idleUntil(() -> false, 4000);
        show(main, dir, "2-main");
    }

    private static void show(Activity activity, File dir, String name) throws Exception {
        File file = Screens.screenshot(activity, dir, name);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.println(Screens.visibleTexts(activity.getWindow().getDecorView()));
    }
}
