/*
 * Tests for the entries of the main screen's user tab: messages, collections, settings, feedback
 * and updates. Each test opens its screen through openFromUserTab, which clicks an entry and
 * starts whichever intent the app produced. Data is first set up on the server through
 * OuerApplication.mOuerFuture calls that the collect helpers block on. The tests then act with
 * clicks, real touch taps and the network switch, and read the result back from visible texts,
 * toasts, dialogs and started intents. The private helpers below find views by the text they show.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.CommentReplyItem;
import com.torbeno.android.imei.data.bean.base.DeleteItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.start.Screens;
import com.torbeno.android.imei.ui.activity.AboutUsActivity;
import com.torbeno.android.imei.ui.activity.CollectionActivity;
import com.torbeno.android.imei.ui.activity.CommentActivity;
import com.torbeno.android.imei.ui.activity.FreeUseActivity;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.MessageActivity;
import com.torbeno.android.imei.ui.activity.SettingActivity;
import com.torbeno.android.imei.ui.activity.SuggestActivity;
import com.torbeno.android.imei.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** User tab entries other than the account: messages, collections and settings. */
public class MineTest extends AppTest {

    @Test
    public void messagesListSystemMessagesAndRepliesAndOpenTheirTargets() {
        // login is an AppTest helper; the message list is loaded for the logged-in account.
        login("xiaomei", "123456");
        MessageActivity messages = openFromUserTab(R.id.user_id_message, MessageActivity.class);
        await(() -> texts(messages).contains("系统消息：玫瑰保湿精华试用装免费申领中。"));

        // List rows are reached by tap, a touch through the window, because a row's own
        // performClick does not go through the ListView's item-click handling.
        tap(messages, row(messages, "试用装免费申领中"));
        assertEquals(FreeUseActivity.class.getName(), startedAfter().getComponent().getClassName());
        tap(messages, row(messages, "年终美妆节"));
        Intent web = startedAfter();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("年终美妆节即将开启，敬请期待。", web.getStringExtra("webTitle"));
        // A web message opens the web screen titled with the message text and pointing at that
        // message's page.
        assertTrue(web.getStringExtra("webUrl").endsWith("/page/msg/4"));

        // second tab: replies to the user's comments and posts
        tapText(messages, "评论回复");
        await(() -> texts(messages).contains("安娜 回复了你：请问用的是哪款面膜？"));
        tap(messages, row(messages, "请问用的是哪款面膜"));
        Intent comment = startedAfter();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The reply carries the commented content's id and kind, which the comment screen receives
        // as extras.
        assertEquals("p1", comment.getStringExtra("id"));
        assertEquals("post", comment.getStringExtra("contentSpec"));
    }

    @Test
    public void collectionsCountTheirTabsAndDeleteTheSelectedRows() {
        login("xiaomei", "123456");
        // collectFresh puts these items on top in this order, so their rows are on the first page
        // whatever else the account collected.
        collectFresh("infomation", "a1", "a2", "a3");
        collectFresh("product", "pr1");
        CollectionActivity collection = openFromUserTab(R.id.user_id_collection, CollectionActivity.class);
        await(() -> texts(collection).contains("防晒霜的正确用法") && texts(collection).contains("玫瑰保湿精华液"));
        // The counts are read from the tab titles, so the test works from whatever totals the
        // server reports and checks only their change.
        int articles = count(collection, "资讯"), products = count(collection, "商品");

        // The title bar's right text switches the list into selection; the idle lets the delete
        // bar appear.
        collection.findViewById(R.id.base_id_tab_right_txt).performClick();
        idleFor(100);
        collection.findViewById(R.id.collect_article_id_delete).performClick();
        // A delete with nothing selected is refused with a toast and changes no count.
        assertEquals("请选择要删除的资讯", lastToast());
        deleteRow(collection, "秋冬补水全攻略", R.id.collect_article_id_delete);
        // Each delete lowers the tab's count by exactly one, so the count is kept in step with the
        // rows removed.
        assertEquals(articles - 1, count(collection, "资讯"));
        deleteRow(collection, "敏感肌如何选择面霜", R.id.collect_article_id_delete);
        assertEquals(articles - 2, count(collection, "资讯"));
        // A row that was never selected survives both deletes.
        assertTrue(texts(collection).contains("防晒霜的正确用法"));

        // The product tab is found by its title's prefix, since the count after the bracket
        // varies.
        tapText(collection, "商品(");
        collection.findViewById(R.id.base_id_tab_right_txt).performClick();
        idleFor(100);
        deleteRow(collection, "玫瑰保湿精华液", R.id.collect_product_id_delete);
        assertEquals(products - 1, count(collection, "商品"));
    }

    /** A load-more without network stops its footer; the next one asks for the same page, and the list shows it. */
    @Test
    public void collectedArticlesAskForAPageAgainAfterNoNetwork() {
        login("xiaomei", "123456");
        // Collecting this many items leaves the list more than its first page of 20 rows, so a
        // load-more has a page to fetch.
        for (int i = 1; i <= 12; i++) {
            collect("infomation", "a" + i);
        }
        for (int i = 1; i <= 9; i++) {
            collect("post", "p" + i);
        }
        CollectionActivity collection = openFromUserTab(R.id.user_id_collection, CollectionActivity.class);
        // The list lives in the first fragment of the collection screen.
        ListView list = (ListView) collection.getFragmentAtIndex(0).getView().findViewById(R.id.xlv_id_data_list_2);
        await(() -> HomeTest.rows(list) == 20);
        // With the network switched off, the footer's load-more fails and only the no-network
        // toast appears.
        BbsTest.network(false);
        HomeTest.footer(list).performClick();
        await(() -> "网络不可用，请检查网络设置".equals(lastToast()));
        BbsTest.network(true);
        HomeTest.footer(list).performClick();
        // After the network comes back, the same footer click loads the page that failed, so the
        // row count grows past 20.
        await(() -> HomeTest.rows(list) > 20);
        idleFor(200);
        // the list takes in every row the adapter now holds
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    /** A load-more of the replies that failed for want of network asks for the same page again. */
    @Test
    @SuppressWarnings("unchecked")
    public void repliesAskForAPageAgainAfterNoNetwork() {
        login("xiaomei", "123456");
        // The tag marks this test's post and comments, so the cleanup in finally deletes only
        // them.
        String tag = BbsTest.tag("回复");
        try {
            BbsTest.publish(tag, "b3");
            // The newest of the tagged posts is the one just published, and the comments below go
            // on it.
            String postId = BbsTest.myPosts(tag).get(0).getPostId();
            // A second account comments, since the replies tab only lists others' replies to the
            // first account.
            login("anna", "123456");
            // Eleven comments are one more than the first page of 10 the list shows, so a second
            // page exists.
            for (int i = 0; i < 11; i++) {
                String text = tag + i;
                BbsTest.call(l -> OuerApplication.mOuerFuture.addComment(BbsTest.userId(), postId, "post", text, null, l));
            }
            login("xiaomei", "123456");
            List<String> firstTwoPages = new ArrayList<>();
            // One direct request for 20 replies gives both list pages of 10 in server order, the
            // expected result after a load-more.
            for (CommentReplyItem item : (List<CommentReplyItem>) BbsTest.call(
                    l -> OuerApplication.mOuerFuture.getCommentReply(BbsTest.userId(), 1, 20, l))) {
                firstTwoPages.add(item.getReplyContent());
            }
            MessageActivity messages = openFromUserTab(R.id.user_id_message, MessageActivity.class);
            tapText(messages, "评论回复");
            ListView list = BbsTest.list(messages.getFragmentAtIndex(1));
            await(() -> replies(list).size() == 10);
            BbsTest.network(false);
            HomeTest.footer(list).performClick();
            await(() -> "网络不可用，请检查网络设置".equals(lastToast()));
            BbsTest.network(true);
            HomeTest.footer(list).performClick();
            // The list equals the two pages only if the failed page was asked for again, neither
            // skipped nor loaded twice.
            await(() -> replies(list).equals(firstTwoPages));
        } finally {
            // Cleanup restores the network and logs the post's author back in, since deleting the
            // tagged posts needs that account.
            BbsTest.network(true);
            login("xiaomei", "123456");
            BbsTest.deleteMine(tag);
        }
    }

    @Test
    public void settingsShowTheirRowsAndLogoutOnlyWhenLoggedIn() {
        SettingActivity guest = openFromUserTab(R.id.user_id_setting, SettingActivity.class);
        // texts joins the visible texts with line breaks, so this checks the five rows and their
        // order.
        assertTrue(texts(guest).contains("清除缓存\n消息推送\n检查更新\n意见反馈\n关于我们"));
        assertFalse(texts(guest).contains("退出登录"));
        login("xiaomei", "123456");
        SettingActivity user = openFromUserTab(R.id.user_id_setting, SettingActivity.class);
        assertTrue(texts(user).contains("退出登录"));
    }

    @Test
    public void aboutShowsTheVersionCode() {
        // The About screen comes from the settings entry and shows the app's version code, which
        // is 1 here.
        SettingActivity setting = openFromUserTab(R.id.user_id_setting, SettingActivity.class);
        setting.findViewById(R.id.setting_id_about_us).performClick();
        AboutUsActivity about = start(AboutUsActivity.class, startedAfter());
        assertTrue(texts(about).contains("V 1"));
    }

    @Test
    public void pushToggleTurnsPushOffAndOn() {
        SettingActivity setting = openFromUserTab(R.id.user_id_setting, SettingActivity.class);
        ImageView toggle = (ImageView) setting.findViewById(R.id.setting_id_msg_toggle);
        // Each tap flips the push preference and swaps the toggle's icon to match.
        toggle.performClick();
        assertFalse(OuerApplication.mPreferences.getEnablePush());
        assertEquals(R.drawable.setting_msg_close, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertTrue(OuerApplication.mPreferences.getEnablePush());
        assertEquals(R.drawable.setting_msg_open, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clearCacheEmptiesTheDataCaches() {
        SettingActivity setting = openFromUserTab(R.id.user_id_setting, SettingActivity.class);
        // The banner cache is filled by the main tab's loading; the idle lets the remaining loads
        // end, so none refills the cache after it is cleared.
        await(() -> OuerApplication.mCacheFactory.getHomeTopBannerCache().getData() != null);
        idleFor(1000);
        setting.findViewById(R.id.setting_clear_cache).performClick();
        // Clearing takes a confirmation in the dialog the entry opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_cache_id_clear).performClick();
        await(() -> "删除成功".equals(lastToast()));
        assertNull(OuerApplication.mCacheFactory.getHomeTopBannerCache().getData());
    }

    @Test
    public void feedbackNeedsTextAndALoginThenIsSent() {
        SettingActivity setting = openFromUserTab(R.id.user_id_setting, SettingActivity.class);
        setting.findViewById(R.id.setting_id_feedback).performClick();
        SuggestActivity suggest = start(SuggestActivity.class, startedAfter());
        EditText content = (EditText) suggest.findViewById(R.id.suggest_id_content);
        // Text of spaces only is treated as empty.
        content.setText("  ");
        suggest.findViewById(R.id.suggest_id_commit).performClick();
        assertEquals("内容不能为空", lastToast());
        content.setText("希望增加夜间模式");
        suggest.findViewById(R.id.suggest_id_commit).performClick();
        // Without a login, sending opens the login screen and leaves the feedback screen and its
        // text in place.
        assertEquals(LoginActivity.class.getName(), startedAfter().getComponent().getClassName());

        login("xiaomei", "123456");
        // After logging in, the same screen sends the text, shows its toast and closes.
        suggest.findViewById(R.id.suggest_id_commit).performClick();
        await(() -> "提交成功".equals(lastToast()));
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void updateCheckOffersTheOptionalUpdateAndInstallsTheVerifiedDownload() {
        SettingActivity setting = openFromUserTab(R.id.user_id_setting, SettingActivity.class);
        setting.findViewById(R.id.setting_id_update).performClick();
        await(() -> dialogTexts().contains("发现新版本"));
        // Both buttons show in this order, so the update is optional.
        assertTrue(dialogTexts().contains("新增免费试用频道") && dialogTexts().contains("取消\n立即更新"));
        // The button is found by its text on the dialog's window.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        Intent install = startedAfter();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the downloaded file, and no download notification is left
        // behind.
        assertTrue(new File(install.getData().getPath()).exists());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // the same app already at the latest version
        OuerApplication.mAppInfo.setVersionCode(2);
        setting.findViewById(R.id.setting_id_update).performClick();
        await(() -> "已经是最新版本了".equals(lastToast()));
    }

    @Test
    public void forcedUpdateCannotBeDeclined() {
        // a build of the beta channel, whose release the server marks as forced
        SettingActivity setting = openFromUserTab(R.id.user_id_setting, SettingActivity.class);
        // The beta channel gets the forced release, whose dialog has no cancel button.
        OuerApplication.mAppInfo.setAppChannel("beta");
        setting.findViewById(R.id.setting_id_update).performClick();
        await(() -> dialogTexts().contains("旧版本已停止服务"));
        assertFalse(dialogTexts().contains("取消"));
        // Backing out of the forced dialog closes the settings screen as well.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(setting.isFinishing());

        // cancelling the download closes the screen as well
        SettingActivity cancelled = start(SettingActivity.class);
        cancelled.findViewById(R.id.setting_id_update).performClick();
        await(() -> dialogTexts().contains("旧版本已停止服务"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        // The download dialog still offers cancel, and cancelling closes this screen too.
        assertTrue(dialogTexts().contains("正在下载新版本"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        await(cancelled::isFinishing);

        // A third screen lets the forced download finish, after which the install intent is
        // started.
        SettingActivity again = start(SettingActivity.class);
        again.findViewById(R.id.setting_id_update).performClick();
        await(() -> dialogTexts().contains("旧版本已停止服务"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        Intent install = startedAfter();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    /** Issue 22: a further page of collected articles is shown at once. */
    @Test
    public void collectedArticlesNextPageIsShownAtOnce() {
        Activity host = ContentTest.host();
        // A TypeToken carries the generic list type into Gson.
        java.lang.reflect.Type articles = new com.google.gson.reflect.TypeToken<
                List<com.torbeno.android.imei.data.bean.base.ArticleItem>>() {}.getType();
        com.torbeno.android.imei.ui.adapter.CollectedArticleAdapter adapter = new com.torbeno.android.imei.ui.adapter.CollectedArticleAdapter(
                host, new Gson().fromJson("[{title:'第一篇'},{title:'第二篇'}]", articles));
        ListView list = new ListView(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        idleFor(100);
        // Only an adapter that notifies its list after addData lets the count reach 3 without a
        // new setAdapter.
        adapter.addData(new Gson().fromJson("[{title:'第三篇'}]", articles));
        idleFor(100);
        assertEquals(3, list.getCount());
    }

    // ------------------------------------------------------------------ steps

    /** Opens the main screen's user tab, taps the entry and starts the screen the app asked for. */
    private static <T extends Activity> T openFromUserTab(int entryId, Class<T> screen) {
        // The main screen is started fresh each time, so earlier screens don't matter.
        MainTabActivity main = start(MainTabActivity.class);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The idle lets the tab's fragment attach before its entry is looked up.
        idleFor(100);
        main.findViewById(entryId).performClick();
        Intent next;
        // The main tab may start screens of its own; they are skipped until the wanted screen's
        // intent or none is left.
        while ((next = nextStarted()) != null && !next.getComponent().getClassName().equals(screen.getName())) {
            // screens the main tab started on its own
        }
        // A null here means the entry started nothing of the wanted class.
        assertNotNull(screen.getSimpleName() + " not started", next);
        return start(screen, next);
    }

    /** Collects the content as the logged-in user (already collected is fine). */
    private static void collect(String spec, String id) {
        // The one-slot flag is set on the callback, and await blocks on it.
        final boolean[] done = new boolean[1];
        OuerApplication.mOuerFuture.collectPostInfoPro(OuerApplication.mUser.getUserId(), spec, id,
                new OuerFutureListener(RuntimeEnvironment.getApplication()) {
                    // A success ends the wait.
                    @Override
                    public void onComplete(AgnettyResult result) {
                        done[0] = true;
                    }

                    // A failure also ends the wait, since the server refusing an item already
                    // collected is an expected outcome.
                    @Override
                    public void onException(AgnettyResult result) {
                        done[0] = true;
                    }
                });
        await(() -> done[0]);
    }

    /** Makes the items the user's newest collections, the first one on top. */
    private static void collectFresh(String spec, String... ids) {
        // The ids are first deleted from the collections, so collecting them again makes them new
        // instead of keeping their old places.
        List<DeleteItem> items = new ArrayList<>();
        for (String id : ids) {
            items.add(new DeleteItem(id));
        }
        final boolean[] done = new boolean[1];
        OuerFutureListener listener = new OuerFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                done[0] = true;
            }
        };
        // The delete calls take the items as a JSON list, one DeleteItem per id.
        String userId = OuerApplication.mUser.getUserId(), json = new Gson().toJson(items);
        // Products go through their own delete call; every other kind goes through the article
        // one.
        if ("product".equals(spec)) {
            OuerApplication.mOuerFuture.deleteProduct(userId, json, listener);
        } else {
            OuerApplication.mOuerFuture.deleteArticle(userId, json, listener);
        }
        await(() -> done[0]);
        // Collecting in reverse makes the first id the newest: for a1, a2, a3 the order is a3, a2,
        // a1, so a1 ends on top.
        for (int i = ids.length - 1; i >= 0; i--) {
            collect(spec, ids[i]);
        }
    }

    /** The reply texts the list shows, in order. */
    private static List<String> replies(ListView list) {
        List<String> replies = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Positions that are not replies, such as a header or the load-more footer, are left
            // out.
            if (list.getItemAtPosition(i) instanceof CommentReplyItem) {
                replies.add(((CommentReplyItem) list.getItemAtPosition(i)).getReplyContent());
            }
        }
        return replies;
    }

    /** The count in the tab title "name(n)". */
    private static int count(Activity activity, String tab) {
        String text = ((TextView) find(activity.getWindow().getDecorView(), tab + "(")).getText().toString();
        // For tab 资讯 and title 资讯(3), the name has length 2 and the title 5, so substring(3, 4)
        // yields 3.
        return Integer.parseInt(text.substring(tab.length() + 1, text.length() - 1));
    }

    /** Marks the row showing the title and taps the delete bar; waits until the row is gone. */
    private static void deleteRow(Activity activity, String title, int deleteBar) {
        // The row's select box marks it for deletion.
        row(activity, title).findViewById(R.id.article_id_select).performClick();
        activity.findViewById(deleteBar).performClick();
        // Waiting for both the toast and the row to go ensures the list has been reloaded before
        // counts are read.
        await(() -> "删除成功".equals(lastToast()) && !texts(activity).contains(title));
        // Clearing toasts keeps this deletion's toast from ending the next deletion's wait early.
        ShadowToast.reset();
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when no dialog is showing makes contains checks fail instead of
        // throwing.
        return dialog == null || !dialog.isShowing() ? "" : Screens.visibleTexts(dialog.getWindow().getDecorView());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The next screen started, waiting for it. */
    private static Intent startedAfter() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The list row showing the text. */
    private static View row(Activity activity, String text) {
        // The first visible text view that contains the text is used, so the text must be unique
        // enough to name one row.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbing stops at the child of the ListView, the whole row, so the row must be inside a
        // ListView.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Hidden views and their subtrees are skipped, so only what a user could see is matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by substring, and the walk is depth first, so the first view in layout order
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text (or the clickable view around it). */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // The text view itself may not be clickable, so the click goes to its nearest ancestor
        // that has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        tap(activity, view);
    }

    /** A finger's tap on the middle of the view, through the window. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands on the view's middle, in window coordinates, as the decor view expects.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Down and up are sent to the decor view, so touch handling runs through the same views a
        // finger reaches.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The pause between down and up gives the list time to register the press.
        idleFor(50);
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The idle after the up lets the click the list posts run, along with any screen it
        // starts.
        idleFor(200);
    }
}
