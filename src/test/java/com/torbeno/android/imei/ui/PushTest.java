/*
 * Tests of push handling. Each test sends a JSON payload to the app's PushMessageReceiver in a
 * broadcast shaped like the MiPush SDK's, then reads back the notification Robolectric recorded,
 * using the payload's messageId as the notification id, so each case uses its own id. The saved
 * intent in each notification's PendingIntent shows which screen a tap opens and with which
 * extras. The push preference in OuerApplication.mPreferences is shared state: when it is off,
 * messages are dropped and the start-up service registers nothing.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.service.OuerService;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.WebActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/** Push: MiPush messages become notifications that open their target; the start-up service. */
public class PushTest extends AppTest {

    @Test
    public void pushedArticleIsNotifiedAndItsTapOpensTheArticle() throws Exception {
        push("{\"id\":\"a1\",\"content\":\"秋冬补水全攻略上线啦\",\"type\":\"infomation\",\"url\":\"\","
                + "\"messageId\":\"41\",\"insertTime\":\"1400000000\",\"title\":\"新文章推荐\"}");

        // The notification id is the payload's messageId, parsed as a number.
        Notification n = notifications().getNotification(41);
        assertEquals("新文章推荐", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("秋冬补水全攻略上线啦", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // insertTime is in seconds and when is in milliseconds: 1400000000 × 1000 = 1400000000000.
        assertEquals(1400000000000L, n.when);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Sending the PendingIntent records the activity start, which nextStarted then returns.
        n.contentIntent.send();
        Intent next = nextStarted();
        assertEquals(InfomationActivity.class.getName(), next.getComponent().getClassName());
        InfomationActivity info = start(InfomationActivity.class, next);
        await(() -> texts(info).contains("换季皮肤干燥？这几步让肌肤喝饱水。"));
    }

    /** Each type's target and extras; a repeated message id replaces; a blank title shows the app name; a payload
     * lacking a field and, with push off, every message are dropped. */
    @Test
    public void eachTypeOpensItsScreenAndPushOffDropsMessages() {
        // For each type, assertTarget checks the tapped screen, its key extra, its productSite and
        // its flags.
        assertTarget("product", "51", ProductActivity.class, "productId", "pr1", "buy");
        assertTarget("try", "52", ProductActivity.class, "productId", "pr1", "try");
        assertTarget("post", "53", PostActivity.class, "postId", "p1", null);
        assertTarget("web", "54", WebActivity.class, "webUrl", "http://127.0.0.1:8910/page/ad/ad1", null);

        // messageId 53 was already used by the post case, so this push replaces that notification:
        // there are still four (51 to 54), and the tap now carries p2.
        push(message("post", "p2", "53", "第二条"));
        assertEquals(4, notifications().size());
        Intent tap = shadowOf(notifications().getNotification(53).contentIntent).getSavedIntent();
        assertEquals("p2", tap.getStringExtra("postId"));
        // The payload's title is empty, so the notification shows the app name as its title.
        assertEquals("美丽资讯", notifications().getNotification(53).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());

        // This payload has no url or title field, so it is dropped and no notification 55 exists.
        push("{\"id\":\"a1\",\"content\":\"c\",\"type\":\"infomation\",\"messageId\":\"55\",\"insertTime\":\"1\"}");
        assertNull(notifications().getNotification(55));

        OuerApplication.mPreferences.setEnablePush(false);
        push(message("infomation", "a1", "56", "标题"));
        assertNull(notifications().getNotification(56));
    }

    /** The application starts OuerService, which registers MiPush (and the receiver subscribes "imei") while push is on. */
    @Test
    public void startUpServiceRegistersPushOnlyWhilePushIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting the application has already started OuerService; Robolectric recorded that
        // start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OuerService.class.getName(), started.getComponent().getClassName());

        // The service is run by hand with flags 0 and startId 1; idleFor lets its registration
        // work finish.
        Robolectric.buildService(OuerService.class, started).create().startCommand(0, 1);
        idleFor(100);
        List<String> commands = commands(app);
        // Register comes first, then a topic subscription to "imei", each answered to the app as a
        // broadcast.
        assertEquals(MiPushClient.COMMAND_REGISTER, commands.get(0));
        assertEquals(MiPushClient.COMMAND_SUBSCRIBE_TOPIC + " imei", commands.get(1));

        // Old broadcasts are cleared so the second run is judged only by what it sends itself.
        shadowOf(app).clearBroadcastIntents();
        OuerApplication.mPreferences.setEnablePush(false);
        // With push turned off, a second start, with startId 2, must send no command at all.
        Robolectric.buildService(OuerService.class, started).create().startCommand(0, 2);
        idleFor(100);
        assertTrue(commands(app).isEmpty());
    }

    private static void assertTarget(String type, String messageId, Class<?> screen, String key, String value,
            String site) {
        // A web message carries its address in url and the fixed id "x"; every other type carries
        // its value as the id and an empty url.
        String id = "web".equals(type) ? "x" : value;
        String url = "web".equals(type) ? value : "";
        push("{\"id\":\"" + id + "\",\"content\":\"c\",\"type\":\"" + type + "\",\"url\":\"" + url + "\","
                + "\"messageId\":\"" + messageId + "\",\"insertTime\":\"1400000000\",\"title\":\"t\"}");
        Intent tap = shadowOf(notifications().getNotification(Integer.parseInt(messageId)).contentIntent)
                .getSavedIntent();
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        assertEquals(value, tap.getStringExtra(key));
        // productSite is set only for product and try; the other types have none, so the expected
        // site is null.
        assertEquals(site, tap.getStringExtra("productSite"));
        assertTrue(tap.getBooleanExtra("goMain", false));
        // The flags must be exactly NEW_TASK and CLEAR_TOP together. NEW_TASK is needed because
        // the start does not come from an activity; goMain must be true as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, tap.getFlags());
    }

    /**
     * Builds a full payload with an empty url and a blank title, so the app-name title applies.
     */
    private static String message(String type, String id, String messageId, String content) {
        return "{\"id\":\"" + id + "\",\"content\":\"" + content + "\",\"type\":\"" + type + "\",\"url\":\"\","
                + "\"messageId\":\"" + messageId + "\",\"insertTime\":\"1400000000\",\"title\":\"\"}";
    }

    /** Delivers a pushed message as the MiPush SDK does: its broadcast to the app's PushMessageReceiver. */
    private static void push(String content) {
        Context app = RuntimeEnvironment.getApplication();
        // The message holds only the JSON content. Setting the package limits the broadcast to
        // this app's receivers, and idleFor lets the receiver run before the caller asserts.
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        idleFor(100);
    }

    /**
     * Robolectric's shadow of the notification service, which holds every notification by id.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The MiPush commands answered to the app so far, as "command argument". */
    private static List<String> commands(Application app) {
        // Only broadcasts with a command extra count. Register is listed on its own; any other
        // command gets its first argument after a space, so a topic subscription becomes
        // COMMAND_SUBSCRIBE_TOPIC + " imei".
        List<String> commands = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent
                    .getSerializableExtra(PushMessageReceiver.KEY_COMMAND);
            if (command != null) {
                commands.add(command.getCommand()
                        + (MiPushClient.COMMAND_REGISTER.equals(command.getCommand()) ? ""
                                : " " + command.getCommandArguments().get(0)));
            }
        }
        return commands;
    }
}
