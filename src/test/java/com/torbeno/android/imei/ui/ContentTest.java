/*
 * Opens the information article and the in-app web page through the app's dispatcher, then starts
 * each queued intent as the screen itself. The article test walks its content, footer ad, comment
 * entry, share and collect menus in turn, each tap read back as one queued intent. Notification
 * routing is checked by taking the intent saved in the posted notification's pending intent. The
 * helpers host(), menu() and find() are package-visible so other tests can use them.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.Message;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.system.constant.OuerCst;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.CommentActivity;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The information article and the in-app web page. */
public class ContentTest extends AppTest {

    /**
     * The article shows its title, lead, body and comments; its footer ad, comment box, share and
     * collect menus each open the right screen or give the right toast.
     */
    @Test
    public void articleShowsLeadImagesCommentsAdAndCollectsAndShares() {
        OuerDispatcher.goInfomationActivity(host(), "a1");
        InfomationActivity info = start(InfomationActivity.class, nextStarted());
        // The comments are waited for, so the rest of the article has been drawn by then as well.
        await(() -> texts(info).contains("很实用，收藏了！"));
        String shown = texts(info);
        assertTrue(shown, shown.contains("秋冬补水全攻略"));
        assertTrue(shown, shown.contains("导语：换季皮肤干燥？这几步让肌肤喝饱水。"));
        assertTrue(shown, shown.contains("每周两次补水面膜，敷十五分钟即可。"));
        assertTrue(shown, shown.contains("谢谢分享，我也试试。"));
        // The footer ad becomes visible only once its data arrives, so it is waited for before the
        // tap.
        await(() -> info.findViewById(R.id.adfooterImage).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.adfooterImage).performClick();
        Intent ad = nextStarted();
        assertEquals(ProductActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("pr7", ad.getStringExtra("productId"));

        info.findViewById(R.id.infomation_detail_id_comments_edit).performClick();
        Intent comment = nextStarted();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("a1", comment.getStringExtra("id"));
        // Opened from the article, the comment screen is asked to show its input at once.
        assertTrue(comment.getBooleanExtra("isShowInput", false));

        // Index 1 of the right-hand action bar is the share menu; index 0, used below, is collect.
        menu(info, 1).performClick();
        ShareMessage msg = (ShareMessage) nextStarted().getSerializableExtra("shareMessage");
        assertEquals("秋冬补水全攻略", msg.getTitle());
        // The shared image is the article's first picture.
        assertTrue(msg.getImgUrl(), msg.getImgUrl().contains("info_a1_1"));

        // collecting needs a user: logged out it opens the login screen, then the server keeps it once
        menu(info, 0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("xiaoxue", "123456");
        menu(info, 0).performClick();
        await(() -> "收藏成功".equals(lastToast()));
        menu(info, 0).performClick();
        await(() -> "已经收藏过了".equals(lastToast()));
    }

    /**
     * A notification for an article opens it; Back from there goes to the main tabs instead of
     * just closing.
     */
    @Test
    public void articleFromNotificationGoesBackToHomeTab() {
        Context app = RuntimeEnvironment.getApplication();
        Message push = new Message();
        // The message id becomes the notification id, which is why the notification is fetched as
        // 7 below.
        push.setMessageId("7");
        push.setType("infomation");
        push.setId("a3");
        push.setTitle("防晒霜的正确用法");
        push.setInsertTime("1400000000");
        OuerDispatcher.notifyMessage(app, push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting the article from the intent saved in the notification's pending intent is what
        // a tap on the notification would do.
        Intent intent = shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent();

        InfomationActivity info = start(InfomationActivity.class, intent);
        await(() -> texts(info).contains("防晒霜的正确用法"));
        info.onBackPressed();
        Intent main = nextStarted();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The article finishes itself as it hands over to the main tabs.
        assertTrue(info.isFinishing());

        // without an id there is nothing to show
        Intent blank = new Intent(app, InfomationActivity.class);
        assertTrue(start(InfomationActivity.class, blank).isFinishing());
    }

    /**
     * The web page shows its title, loads the URL it was given, and closes on Back; without a URL
     * it closes at once.
     */
    @Test
    public void webPageLoadsTheUrlUnderItsTitle() {
        Activity app = host();
        String url = OuerCst.SERVER + "/page/infomation/a1";
        OuerDispatcher.goWebActivity(app, "活动详情", url);
        WebActivity web = start(WebActivity.class, nextStarted());
        assertTrue(texts(web).contains("活动详情"));
        // The WebView is found by type because the test reaches it through the window rather than
        // by id.
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // The cast picks the one-string overload; a null URL gives the page nothing to load.
        OuerDispatcher.goWebActivity(app, (String) null);
        assertTrue(start(WebActivity.class, nextStarted()).isFinishing());
    }

    /** A plain screen to start others from, as the app's screens do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The i-th menu of the action bar's right side. */
    static View menu(Activity activity, int i) {
        // The right-hand container of the action bar's own library, so indexes follow the order
        // its menus were added.
        ViewGroup right = activity.findViewById(com.torbeno.android.actionbar.R.id.abb_actionbar_id_right);
        return right.getChildAt(i);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when no view in the tree has the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
