/*
 * Drives the app's board screens under Robolectric. Each test opens a screen the way the app does,
 * through OuerDispatcher, and then starts the recorded intent. It waits for server data to render,
 * taps views and checks which intent was started next. The static helpers here are also used by
 * other tests: startBbs and startMain build screens, awaitRow and awaitText poll until content
 * appears, network switches the shadowed connectivity, and call runs one of the app's requests and
 * waits for its listener. Tests that publish posts give their titles a time-derived prefix and
 * delete them in a finally block.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.DeleteItem;
import com.torbeno.android.imei.data.bean.base.Discovery;
import com.torbeno.android.imei.data.bean.base.DiscoveryBanner;
import com.torbeno.android.imei.data.bean.base.HotPost;
import com.torbeno.android.imei.data.bean.base.MyPosts;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.start.Screens;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.BbsActivity;
import com.torbeno.android.imei.ui.activity.FreeUseActivity;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.PublishPostActivity;
import com.torbeno.android.imei.ui.fragment.DiscoveryFragment;
import com.torbeno.android.imei.ui.fragment.HotPostFragment;
import com.torbeno.android.imei.ui.fragment.MyJoinPostsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Discovery tab, a board's hot posts and the posts I joined (seed user anna). */
public class BbsTest extends AppTest {

    @Test
    public void discoveryShowsBannersAndBoardsAndRoutesTaps() {
        // Index 2 is the discovery tab. Waiting for a board name shows the discovery page has been
        // bound before anything is tapped.
        MainTabActivity main = startMain(2);
        awaitText(main, "彩妆教程");
        assertTrue(texts(main).contains("护肤心得"));

        // The first banner is tapped repeatedly because a cached page may answer first. Later taps
        // are single clicks, since by then the server's page is in place.
        tapUntilStarted(main.findViewById(R.id.discovery_id_banner_one));
        assertStarted(InfomationActivity.class, "infoId", "a5");
        main.findViewById(R.id.discovery_id_banner_two).performClick();
        // assertStarted returns the intent it consumed, so further extras such as productSite can
        // be checked on the same launch.
        assertEquals("try", assertStarted(ProductActivity.class, "productId", "t1").getStringExtra("productSite"));
        main.findViewById(R.id.discovery_id_activity_img).performClick();
        assertStarted(InfomationActivity.class, "infoId", "a7");
        main.findViewById(R.id.discovery_id_mrhf).performClick();
        assertEquals("彩妆教程", assertStarted(BbsActivity.class, "bbsId", "b2").getStringExtra("bbsName"));
        main.findViewById(R.id.discovery_id_mfhf).performClick();
        // A null extra name makes assertStarted check only the started class.
        assertStarted(FreeUseActivity.class, null, null);
    }

    /** The second banner routes by its own ad fields, also when the page has no mid banner. */
    @Test
    public void secondBannerRoutesItsOwnAd() throws Exception {
        MainTabActivity main = startMain(2);
        tapUntilStarted(main.findViewById(R.id.discovery_id_banner_one));
        // Consumes the intent from the first banner so the queue is empty before the replaced page
        // is tapped.
        nextStarted();
        // Reflection reaches the fragment's private page field, so the test can change what the
        // banners read without touching the server.
        java.lang.reflect.Field field = DiscoveryFragment.class.getDeclaredField("mDiscovery");
        field.setAccessible(true);
        DiscoveryFragment tab = fragment(main, DiscoveryFragment.class);
        // Keeps the server's page so the finally block can put it back.
        Object served = field.get(tab);
        Discovery discovery = new Discovery(); // a page with two ad banners and no mid banner
        // With a product ad at index 0 and an information ad a2 at index 1, the second banner must
        // open InfomationActivity with a2, taken from its own entry.
        discovery.setTopBanners(new ArrayList<>(List.of(ad("product", "pr1"), ad("infomation", "a2"))));
        field.set(tab, discovery);
        try {
            main.findViewById(R.id.discovery_id_banner_two).performClick();
            assertStarted(InfomationActivity.class, "infoId", "a2");
        } finally {
            field.set(tab, served); // image loads still finishing read the page
        }
    }

    /** Posts and ads open their targets; only the ad tap is counted as an ad click. */
    @Test
    public void boardListsHotPostsAndCountsOnlyAdClicks() {
        BbsActivity bbs = startBbs("b1", "护肤心得");
        ListView list = list(fragment(bbs, HotPostFragment.class));
        // awaitRow scrolls the matching row into view and returns it, so performClick acts on the
        // row the list actually shows.
        awaitRow(list, titled("男生护肤从洁面开始")).performClick();
        assertTrue(texts(bbs).contains("护肤心得"));
        assertStarted(PostActivity.class, "postId", "p2");
        // An ad row is recognised by a non-null adContentType; this one leads to post p1.
        awaitRow(list, o -> o instanceof HotPost && ((HotPost) o).adContentType != null).performClick();
        assertStarted(PostActivity.class, "postId", "p1");
        // Waits for the first advert log entry, then idles 800 ms so a late second entry would
        // also be logged. A count of exactly one means the plain post tap was not counted.
        await(() -> !ShadowLog.getLogsForTag("advert").isEmpty());
        idleFor(800);
        assertEquals(1, ShadowLog.getLogsForTag("advert").size());

        // The publish button carries the board's id and name into the publish screen.
        bbs.findViewById(R.id.hotpost_id_publish).performClick();
        assertEquals("护肤心得", assertStarted(PublishPostActivity.class, "bbsId", "b1").getStringExtra("bbsName"));
    }

    /** A tap on the footer loads page 2, whose rows can be scrolled to. */
    @Test
    public void boardLoadMoreShowsTheNextPage() {
        // publish and deleteMine act as the logged-in user, so a login comes first.
        login("anna", "123456");
        String tag = tag("翻页");
        try {
            // Eight posts go to board b3, all sharing the tag. Their newest, tag + "7", marks a
            // loaded first page.
            for (int i = 0; i < 8; i++) {
                publish(tag + i, "b3");
            }
            BbsActivity bbs = startBbs("b3", "美发造型");
            ListView list = list(fragment(bbs, HotPostFragment.class));
            awaitRow(list, titled(tag + "7"));
            ListAdapter rows = list.getAdapter();
            int firstPage = rows.getCount();
            // The adapter's last position is the load-more footer. Building its view with getView
            // and clicking it starts the next page.
            rows.getView(rows.getCount() - 1, null, list).performClick(); // the load-more footer
            // Polls until the adapter holds more items than the first page did.
            await(() -> rows.getCount() > firstPage);
            // Position count - 2 is read as the last post, because count - 1 is still the footer.
            String last = ((HotPost) rows.getItem(rows.getCount() - 2)).getTitle();
            // Scrolling to that post checks that the new row is bound and shows its own title, not
            // a stale one.
            View row = awaitRow(list, titled(last));
            assertEquals(last, ((TextView) row.findViewById(R.id.bbs_item_id_title)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so published posts do not reach other runs.
            deleteMine(tag);
        }
    }

    /** Logged out the tab asks for login; a login shows the list; retry after no network works. */
    @Test
    public void joinedPostsAskForLoginThenListAndRetry() {
        BbsActivity bbs = startBbs("b1", "护肤心得");
        tap(bbs, "我参与的");
        // While logged out, the joined tab shows a login prompt instead of a list.
        awaitText(bbs, "您还没有登录");
        tap(bbs, "去登录");
        assertStarted(LoginActivity.class, null, null);
        // The login happens while the board screen stays open, so the same fragment must load the
        // joined list.
        login("anna", "123456");
        ListView joined = list(fragment(bbs, MyJoinPostsFragment.class));
        awaitRow(joined, titled("我的补水心得分享"));
        awaitRow(joined, titled("卷发棒使用技巧")).performClick();
        assertStarted(PostActivity.class, "postId", "p6");

        // With no active network, the freshly opened screen's joined tab shows its retry view
        // instead of rows.
        network(false);
        BbsActivity again = startBbs("b1", "护肤心得");
        Fragment tab = fragment(again, MyJoinPostsFragment.class);
        View retry = tab.getView().findViewById(R.id.base_net_id_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        network(true);
        // The network is restored before the retry tap, so the same fragment can fetch and show
        // its list.
        retry.performClick();
        awaitRow(list(tab), titled("我的补水心得分享"));
    }

    /** A load-more that failed for want of network asks for the same page again: a board's posts, then mine. */
    @Test
    @SuppressWarnings("unchecked")
    public void loadMoreAfterNoNetworkAsksForTheSamePage() {
        login("anna", "123456");
        String tag = tag("重载");
        try {
            // Twenty-one posts make sure the board has posts beyond a single load of 20.
            for (int i = 0; i < 21; i++) {
                publish(tag + i, "b3");
            }
            BbsActivity bbs = startBbs("b3", "美发造型");
            loadMoreAfterNoNetwork(list(fragment(bbs, HotPostFragment.class)),
                    (List<HotPost>) call(l -> OuerApplication.mOuerFuture.getHotPostsByBbsId("b3", 1, 20, l)));
            tap(bbs, "我参与的");
            // For the joined posts, the reference request asks page 1 with 40 items.
            loadMoreAfterNoNetwork(list(fragment(bbs, MyJoinPostsFragment.class)),
                    (List<HotPost>) call(l -> OuerApplication.mOuerFuture.getMyJoinPosts(userId(), 1, 40, l)));
        } finally {
            // Restored in finally so a failing assertion does not leave later tests offline.
            network(true);
            deleteMine(tag);
        }
    }

    /** Once the first page shows, a load-more fails without network and the next one, with it, shows the second. */
    private static void loadMoreAfterNoNetwork(ListView list, List<HotPost> firstTwoPages) {
        List<String> expected = new ArrayList<>();
        for (HotPost p : firstTwoPages) {
            expected.add(p.getTitle());
        }
        // Waits for the first page, so the footer tap below is a load-more and not the initial
        // load.
        await(() -> !titles(list).isEmpty());
        // Clears earlier toasts, so lastToast can only show what this offline load-more produced.
        ShadowToast.reset();
        network(false);
        HomeTest.footer(list).performClick();
        // The no-network toast shows the offline attempt ended rather than staying in progress.
        await(() -> "网络不可用，请检查网络设置".equals(lastToast()));
        network(true);
        HomeTest.footer(list).performClick();
        // Equality, not containment, shows the failed page was asked for again. A skipped page
        // would leave titles missing, and a repeated one would duplicate them.
        await(() -> titles(list).equals(expected));
    }

    /** The titles of the posts the list shows, in order. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Footer and other non-post items, including null, fail the instanceof check and are
            // left out.
            if (list.getItemAtPosition(i) instanceof HotPost) {
                titles.add(((HotPost) list.getItemAtPosition(i)).getTitle());
            }
        }
        return titles;
    }

    /** Issue 22: a board's further page is shown at once; an ad row without its picture shows its title and badge. */
    @Test
    public void hotPostNextPageAndAdRowsWithoutPictures() {
        // A bare host activity holds the adapter's views, with no screen logic around them.
        Activity host = ContentTest.host();
        // The TypeToken keeps the generic element type, so Gson builds HotPost items.
        java.lang.reflect.Type posts = new com.google.gson.reflect.TypeToken<List<HotPost>>() {}.getType();
        com.torbeno.android.imei.ui.adapter.BbsItemAdapter adapter = new com.torbeno.android.imei.ui.adapter.BbsItemAdapter(
                host, new Gson().fromJson("[{title:'第一帖'},{title:'第二帖'}]", posts));
        ListView list = new ListView(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Idling lets the list lay out before and after addData, so getCount reflects the added
        // row: two posts plus one.
        idleFor(100);
        adapter.addData(new Gson().fromJson("[{title:'第三帖'}]", posts));
        idleFor(100);
        assertEquals(3, list.getCount());

        // a post's row reused for an ad whose picture URL is blank, then for one with no pictures
        adapter.refresh(new Gson().fromJson("[{title:'第一帖'},{adTitle:'空图广告',adContentType:'web',adImages:[{adImageUrl:''}]},"
                + "{adTitle:'无图广告',adContentType:'web',adImages:[]}]", posts));
        // Row 0 is a plain post. Its view is then passed back as convertView for rows 1 and 2, so
        // the adapter must rebind a reused post row as an ad.
        View row = adapter.getView(0, null, list);
        for (int i = 1; i <= 2; i++) {
            adapter.getView(i, row, list);
            assertEquals(((HotPost) adapter.getItem(i)).adTitle, ((TextView) row.findViewById(R.id.bbs_item_id_title)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.bbs_item_id_comment_num_1).getVisibility());
        }
    }

    /** Issue 22: the fashion users pager has a page per type, also when fewer types come or a type has no users. */
    @Test
    public void fashionUserPagesFollowTheirTypes() {
        Activity host = ContentTest.host();
        List<com.torbeno.android.imei.data.bean.base.FashionUserWrap> wraps = new Gson().fromJson(
                "[{FashionUserType:'YUEHUO',FashionUserList:[{userImg:'http://127.0.0.1:1/u1.png'},{userImg:'http://127.0.0.1:1/u2.png'}]},"
                        + "{FashionUserType:'CAIZHUANG',FashionUserList:[]}]",
                new com.google.gson.reflect.TypeToken<List<com.torbeno.android.imei.data.bean.base.FashionUserWrap>>() {}.getType());
        com.torbeno.android.imei.ui.adapter.FashionUsersAdapter adapter =
                new com.torbeno.android.imei.ui.adapter.FashionUsersAdapter(host, wraps);
        android.support.v4.view.ViewPager pager = new android.support.v4.view.ViewPager(host);
        pager.setAdapter(adapter);
        host.setContentView(pager);
        // getCurrentItem can stay at 3 only if the adapter reports more than three pages, although
        // the data holds just two types.
        pager.setCurrentItem(3);
        idleFor(100);
        assertEquals(3, pager.getCurrentItem());
        // Position 2 is expected to show the type with two users: the second avatar is visible and
        // the third is gone.
        View yuehuo = (View) adapter.instantiateItem(pager, 2);
        assertEquals(View.VISIBLE, yuehuo.findViewById(R.id.fashionuser_id_avater2).getVisibility());
        assertEquals(View.GONE, yuehuo.findViewById(R.id.fashionuser_id_avater3).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static DiscoveryBanner ad(String type, String contentId) {
        // Builds a top banner with only its ad fields set. adId is derived from the content id, so
        // pr1 gives "ad-pr1".
        DiscoveryBanner b = new DiscoveryBanner();
        b.adId = "ad-" + contentId;
        b.adContentType = type;
        b.adContentId = contentId;
        return b;
    }

    /** Taps until the tap opens a screen (a page drawn from the cache answers once the server's page has arrived). */
    static void tapUntilStarted(View view) {
        // Each poll taps again and only peeks at the started queue, so the intent is left for
        // assertStarted to consume.
        await(() -> {
            view.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
    }

    static BbsActivity startBbs(String bbsId, String bbsName) {
        // A plain Activity serves as the caller, and the dispatcher records its intent. Starting
        // BbsActivity from that intent gives it the same extras the app passes.
        OuerDispatcher.goBbsActivity(start(Activity.class), bbsId, bbsName);
        return start(BbsActivity.class, nextStarted());
    }

    /** The main tabs as the app opens them, switched to the tab of the given index. */
    static MainTabActivity startMain(int index) {
        // The dispatcher is asked for tab 0 and the tab is then switched directly, so the chosen
        // tab is created as a user would reach it.
        OuerDispatcher.goMainTabActivity(start(Activity.class), 0);
        MainTabActivity main = start(MainTabActivity.class, nextStarted());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        idleFor(100);
        // Empties the started-intent queue, so the next assertStarted sees only what a tap in the
        // test started.
        while (nextStarted() != null) {
            // screens the main tabs started on their own
        }
        return main;
    }

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        // Returns the first attached fragment of the type. If there is none, it throws an
        // AssertionError naming the type.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Waits until the screen shows the text; the failure names what it shows. */
    static void awaitText(Activity screen, String text) {
        // Polls for up to 10000 ms. When it fails, the message is the screen's current text.
        assertTrue(texts(screen), Screens.idleUntil(() -> texts(screen).contains(text), 10000));
    }

    /** The first shown TextView holding the text. */
    static TextView textView(View view, String text) {
        // Hidden subtrees are skipped, so text inside a gone view or an inactive tab never
        // matches. The search is depth-first and matches on containment.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view around it that takes clicks. */
    static void tap(Activity screen, String text) {
        View v = textView(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", v);
        // Climbs from the text to the first ancestor with a click listener, as a touch on the text
        // would reach it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // A 50 ms idle lets work posted by the click run before the caller checks results.
        idleFor(50);
    }

    static ListView list(Fragment tab) {
        return (ListView) tab.getView().findViewById(R.id.xlv_id_data_list);
    }

    static Predicate<Object> titled(String title) {
        // Items that are not HotPost, including null, never match.
        return o -> o instanceof HotPost && title.equals(((HotPost) o).getTitle());
    }

    /** Waits until the list holds a matching item, scrolls to it and returns its row as shown. */
    static View awaitRow(ListView list, Predicate<Object> match) {
        // A one-element array lets the polling lambda record the matched position.
        int[] at = {-1};
        await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (match.test(list.getItemAtPosition(i))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.setSelection(at[0]);
        idleFor(100);
        // The child index is the position minus the first visible position. For example, position
        // 12 with 10 first visible returns child 2.
        return list.getChildAt(at[0] - list.getFirstVisiblePosition());
    }

    /** The next started screen is the given one, with the extra (when named) of the given value. */
    static Intent assertStarted(Class<? extends Activity> screen, String extra, String value) {
        // Consumes the next started intent, so each call checks a different launch.
        Intent next = nextStarted();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, next.getStringExtra(extra));
        }
        return next;
    }

    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. Otherwise a connected Wi-Fi network is reported.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A title prefix no other run has used. */
    static String tag(String word) {
        // nanoTime modulo 1,000,000 is written in base 36. For example, 123456 gives "2n9c", which
        // is appended to the word.
        return word + Long.toString(System.nanoTime() % 1000000, 36);
    }

    /** Runs one of the app's own calls and returns what it delivered (null on failure). */
    static Object call(Consumer<OuerFutureListener> request) {
        // One-element arrays let the anonymous listener hand back the attachment and a completion
        // flag. await polls until either callback has fired.
        Object[] out = new Object[1];
        boolean[] done = new boolean[1];
        request.accept(new OuerFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                out[0] = result.getAttach();
                done[0] = true;
            }

            @Override
            public void onException(AgnettyResult result) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return out[0];
    }

    static String userId() {
        return OuerApplication.mUser.getUserId();
    }

    /** Publishes a post as the logged-in user. */
    static void publish(String title, String bbsId) {
        // The body is the title with a fixed prefix, and the image list is empty.
        call(l -> OuerApplication.mOuerFuture.commitPost(userId(), title, "正文：" + title, bbsId, new ArrayList<>(), l));
    }

    /** The logged-in user's posts whose title starts with the prefix. */
    static List<HotPost> myPosts(String prefix) {
        // Reads only page 1 with up to 200 posts, so matching posts beyond that are not returned.
        MyPosts mine = (MyPosts) call(l -> OuerApplication.mOuerFuture.getMyPosts(userId(), 1, 200, l));
        List<HotPost> out = new ArrayList<>();
        for (HotPost p : mine.getMyPosts()) {
            if (p.getTitle().startsWith(prefix)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Deletes the posts this test published (title prefix). */
    static void deleteMine(String prefix) {
        // Logs in again if a test ended logged out, because deletion needs a user id.
        if (OuerApplication.mUser == null) {
            login("anna", "123456");
        }
        List<DeleteItem> ids = new ArrayList<>();
        for (HotPost p : myPosts(prefix)) {
            ids.add(new DeleteItem(p.getPostId()));
        }
        // Skips the request when no title matched. Otherwise the ids are sent as one JSON array.
        if (!ids.isEmpty()) {
            call(l -> OuerApplication.mOuerFuture.deleteMyPosts(userId(), new Gson().toJson(ids), l));
        }
    }
}
