/*
 * Launch flow tests that drive the app's screens through the AppTest helpers: start an activity,
 * take the intents it started with nextStarted, and poll with await until a condition holds. The
 * first test follows the splash screen's own intent into the main tabs and waits for the feed
 * text. The second checks the order in which the dispatcher stacks the main screen and a web
 * screen.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.SplashActivity;
import com.torbeno.android.imei.ui.activity.WebActivity;

import org.junit.Test;

/** Launch: the splash screen opens the main tabs, whose Home tab shows the server's feed. */
public class LaunchTest extends AppTest {

    @Test
    public void splashOpensHomeWithTheServersFeed() {
        SplashActivity splash = start(SplashActivity.class);
        // A one-slot array lets the lambda below store the intent it polled, since a captured
        // local must be effectively final.
        Intent[] next = new Intent[1];
        // nextStarted yields null until the splash screen has started something, so this waits for
        // its delayed hand-off.
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Starting the main screen with the splash's own intent keeps any extras it passed along.
        MainTabActivity main = start(MainTabActivity.class, next[0]);
        await(() -> texts(main).contains("婚纱照拍摄小技巧"));
    }

    /** The main page opened with a link: the link's web screen opens above it. */
    @Test
    public void mainPageWithALinkOpensTheLink() {
        // A bare activity only serves as the context the dispatcher starts from.
        OuerDispatcher.goMainTabActivity(start(Activity.class), "http://www.share-site.example/");
        // The latest start first.
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.share-site.example/", web.getStringExtra("webUrl"));
        // The main screen comes out after the web screen, so it was started first and sits below
        // it.
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
