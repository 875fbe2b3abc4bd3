/*
 * Covers the main tab screen and its Home tab under Robolectric against the seeded server: tab
 * switching and Back, launch and pop-up ads, the daily update dialog, banners, the paged editor
 * feed, the category drawer and offline caching. Most tests start the screen with home(), which
 * waits for the first feed page, and then read the intent each tap queues. The static helpers
 * below (click, find, rows, row, footer, pullDown, offline, texts, assertStarted) are shared with
 * the category and comment tests. offline() saves the live network in a static field and puts it
 * back later, so its calls must come in pairs.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.almevel.news.R;
import com.google.gson.Gson;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.EditorRecommend;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.CategoryActivity;
import com.torbeno.android.imei.ui.activity.FreeUseActivity;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.Search2Activity;
import com.torbeno.android.imei.ui.adapter.HomeEditorRecomAdapter;
import com.torbeno.android.imei.ui.dialog.AppUpdateDialog;
import com.torbeno.android.imei.ui.widget.SlidingLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import pl.droidsonroids.gif.GifDrawable;

/** Main tabs and the Home tab: launch ad, update check, banners, feed, category drawer, footer and pop-up ads. */
public class HomeTest extends AppTest {

    /** The app's fades (launch ad, pop-up ad) run their real time, as on a device. */
    @Before
    public void realAnimations() {
        // With real animations the fades take their time, which is why the ad tests wait with
        // idleFor before reading the screen.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void shadowAnimations() {
        // Switched back after each test so other test classes keep the default instant animations.
        ShadowView.setUseRealViewAnimations(false);
    }

    /** The four bottom tabs switch the content; Back closes the drawer, hints once, then exits on the second press. */
    @Test
    public void mainTabsSwitchAndBackClosesDrawerThenExits() {
        MainTabActivity main = home();
        // Tab labels come out newline-joined in this order, so the check also fixes their order.
        assertTrue(texts(main).contains("首页\n购买\n发现\n我的"));
        click(find(main, "发现"));
        // Tab indexes count from 0, so the third label is 2.
        assertEquals(2, tabHost(main).getCurrentTab());
        click(find(main, "首页"));
        assertEquals(0, tabHost(main).getCurrentTab());

        click(main.findViewById(R.id.home_page_id_left));
        SlidingLayer drawer = main.findViewById(R.id.slidingLayer1);
        assertTrue(drawer.isOpened());
        // First Back only closes the drawer and the screen stays open.
        back(main);
        assertFalse(drawer.isOpened());
        assertFalse(main.isFinishing());
        // Second Back shows the exit hint but still does not finish.
        back(main);
        assertEquals(main.getString(R.string.main_exit), lastToast());
        assertFalse(main.isFinishing());
        // Third Back, the second since the hint, finishes the screen.
        back(main);
        assertTrue(main.isFinishing());
    }

    /** The tab-change broadcast and a new intent (goMainTabActivity from a detail screen) select the tab. */
    @Test
    public void tabChangeBroadcastAndNewIntentSelectTheTab() {
        // The controller is kept so a new intent can be delivered to the same running screen
        // later.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        click(find(main, "购买"));
        // The switch to the buy tab happens first, so landing on tab 0 proves the call selected
        // it; the pause lets the broadcast be received.
        OuerDispatcher.goMainTabActivity(main, 0);
        idleFor(100);
        assertEquals(0, tabHost(main).getCurrentTab());

        click(find(main, "发现"));
        // The intent goMainTabActivity queued above is delivered again as a new intent after
        // moving to the discover tab, and must select tab 0 once more.
        controller.newIntent(nextStarted());
        assertEquals(0, tabHost(main).getCurrentTab());
    }

    /** A first launch (no launch ad stored yet) opens on the tab its intent names. */
    @Test
    public void firstLaunchOpensTheTabItsIntentNames() {
        // A bare activity is started only as the host that sends the intent.
        OuerDispatcher.goMainTabActivity(start(Activity.class), 2);
        MainTabActivity main = start(MainTabActivity.class, nextStarted());
        assertEquals(2, tabHost(main).getCurrentTab());
    }

    /** The launch ad is stored on one launch, shown with countdown on the next; tap opens its article, skip hides it. */
    @Test
    public void launchAdStoredThenShownOnNextLaunch() {
        MainTabActivity first = start(MainTabActivity.class);
        // The first launch fetches the launch ad and stores its URLs under "adurls"; waiting for a
        // non-empty value shows the store happened.
        await(() -> !OuerApplication.mPreferences.getString("adurls", "").isEmpty());
        // The ad is not shown on the launch that stored it.
        assertFalse(first.findViewById(R.id.shouye_ad).isShown());
        MainTabActivity next = start(MainTabActivity.class);
        View overlay = next.findViewById(R.id.shouye_ad);
        assertTrue(overlay.isShown());
        // After a little over a second the fade has run and the countdown text is drawn with a
        // digit.
        idleFor(1200);
        assertTrue(texts(next), texts(next).matches("(?s).*\\d秒后自动关闭\n跳过.*"));
        while (nextStarted() != null) {
            // drops what the first launch opened
        }
        // Tapping the overlay opens the ad's article, a1.
        click(overlay);
        Intent ad = nextStarted();
        assertEquals(InfomationActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("a1", ad.getStringExtra("infoId"));

        click(next.findViewById(R.id.exit_advert));
        // Skip hides the overlay and leaves the Home tab visible.
        assertFalse(overlay.isShown());
        assertTrue(texts(next).contains("首页"));
    }

    /** The update check shows the server's new version once; the day is kept, so the next launch does not ask again. */
    @Test
    public void dailyUpdateCheckShowsNewVersionOncePerDay() {
        home();
        // The first launch of the day shows the update dialog, taken as the latest dialog
        // Robolectric saw.
        AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("新增免费试用频道"));
        dialog.dismiss();

        // The latest dialog is cleared, so a null afterwards proves the second launch opened no
        // dialog of its own.
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The top banners and the mid banner come from the server; taps open the banner's content. */
    @Test
    public void topAndMidBannersOpenTheirContent() {
        MainTabActivity main = home();
        // The mid banner and any top banner title are awaited; the pager may be on any page, so
        // any seeded title counts.
        await(() -> main.findViewById(R.id.home_midbanner_id_first_img).isShown());
        await(() -> texts(main).contains("秋冬补水全攻略") || texts(main).contains("玫瑰保湿精华液 30ml")
                || texts(main).contains("我的补水心得分享") || texts(main).contains("年终美妆节"));

        // clickAnywhere also finds pages not yet on screen, so the banner need not be the current
        // page.
        clickAnywhere(main, "我的补水心得分享");
        assertStarted(PostActivity.class, "postId", "p1");
        clickAnywhere(main, "年终美妆节");
        Intent web = nextStarted();
        // The ad banner opens the web page for its ad path; only the end is checked, since the
        // start is the server address.
        assertTrue(web.getStringExtra("webUrl").endsWith("/page/ad/ad1"));

        click(main.findViewById(R.id.home_midbanner_id_first_img));
        assertStarted(ProductActivity.class, "productId", "pr1");
    }

    /** 20 rows a page, load-more appends until an empty page says so, pull-to-refresh goes back to page 1; taps route. */
    @Test
    public void editorFeedPagesRefreshesAndRoutes() {
        MainTabActivity main = home();
        ListView list = main.findViewById(R.id.xlv_id_data_list);
        // The first feed page always holds 20 rows.
        assertEquals(20, rows(list));
        int total = 20;
        while (true) {
            // The toast count is taken before the click so a "no more data" toast left from before
            // cannot end the wait early.
            int toasts = ShadowToast.shownToastCount();
            int before = rows(list);
            click(footer(list));
            // The wait ends when the page grows or a new "no more data" toast appears; for example
            // 20, then 40, then 45, then a toast, leaves total at 45.
            await(() -> rows(list) > before || ShadowToast.shownToastCount() > toasts && "没有更多数据了".equals(lastToast()));
            // No growth means the toast ended the wait, so the feed is exhausted.
            if (rows(list) == before) {
                break;
            }
            total = rows(list);
        }
        assertTrue(total > 20);

        // A pull-to-refresh goes back to page 1, so the list shrinks to 20 rows again.
        pullDown(list);
        await(() -> rows(list) == 20);

        View row = row(list, 0);
        click(row.findViewById(R.id.home_editor_id_img));
        // The first row's picture may route to any content type, so only that some screen opened
        // is checked.
        assertNotNull(nextStarted());
        click(row.findViewById(R.id.home_editor_id_category_more));
        Intent category = nextStarted();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        // The "more" link opens the category whose label the row shows.
        assertEquals(((TextView) row.findViewById(R.id.home_editor_id_category)).getText(), category.getStringExtra("category"));
    }

    /** A load-more that failed for want of network asks for the same page again. */
    @Test
    public void editorFeedAsksForAPageAgainAfterNoNetwork() {
        MainTabActivity main = home();
        ListView list = main.findViewById(R.id.xlv_id_data_list);
        assertEquals(20, rows(list));
        // The footer click with no network only toasts; the next click online must fetch the same
        // page, so rows rise above 20.
        offline(true);
        click(footer(list));
        await(() -> "网络不可用，请检查网络设置".equals(lastToast()));
        offline(false);
        click(footer(list));
        await(() -> rows(list) > 20);
    }

    /** The drawer lists the big categories; a name opens its category, "免费试用" the trials; search opens Search2. */
    @Test
    public void categoryDrawerAndSearchEntry() {
        MainTabActivity main = home();
        click(main.findViewById(R.id.home_page_id_left));
        String drawer = texts(main.findViewById(R.id.slidingLayer1));
        // The drawer's text is read only after it is opened, with the names of the big categories.
        assertTrue(drawer, drawer.contains("美容") && drawer.contains("护肤") && drawer.contains("生活"));

        click(find(main.findViewById(R.id.slidingLayer1), "护肤"));
        Intent category = nextStarted();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        // A category name in the drawer passes both the category id and the name it showed.
        assertEquals("skin", category.getStringExtra("categoryId"));
        assertEquals("护肤", category.getStringExtra("category"));
        click(find(main.findViewById(R.id.slidingLayer1), "免费试用"));
        assertEquals(FreeUseActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The hide control closes the drawer again.
        click(main.findViewById(R.id.category_id_hide));
        assertFalse(((SlidingLayer) main.findViewById(R.id.slidingLayer1)).isOpened());

        click(main.findViewById(R.id.home_page_id_search));
        assertEquals(Search2Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The footer ad shows the server's GIF; a tap opens its product; close hides it for good on refresh. */
    @Test
    public void footerAdShowsGifOpensProductAndCloses() {
        MainTabActivity main = home();
        View footer = main.findViewById(R.id.adfooterImage);
        // The ad is awaited until its background is a decoded GIF drawable and it is on screen.
        await(() -> footer.getBackground() instanceof GifDrawable && footer.isShown());
        click(footer);
        assertStarted(ProductActivity.class, "productId", "pr4");

        click(main.findViewById(R.id.advert_exit_footer));
        // The close control hides the footer ad.
        assertFalse(footer.isShown());
        pullDown(main.findViewById(R.id.xlv_id_data_list));
        // The refresh and its fades are given time, and the ad must still stay hidden.
        idleFor(1500);
        assertFalse(footer.isShown());
    }

    /** The pop-up ad shows with a countdown once per slot; a tap opens its trial product; close hides it. */
    @Test
    public void popUpAdOncePerSlot() {
        MainTabActivity main = home();
        View dialog = main.findViewById(R.id.adHomeDialog);
        // The pop-up is shown only after its data arrives, so its visibility is awaited.
        await(dialog::isShown);
        // Just over a second later the fade has run and the countdown is drawn.
        idleFor(1100);
        assertTrue(texts(main), texts(main).matches("(?s).*\\d秒后自动关闭.*"));
        click(dialog);
        Intent trial = nextStarted();
        assertEquals(ProductActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("t2", trial.getStringExtra("productId"));
        // The trial product is opened as a trial, marked by the "try" site value.
        assertEquals("try", trial.getStringExtra("productSite"));
        click(main.findViewById(R.id.advert_exit));
        assertFalse(dialog.isShown());

        // A second launch in the same slot must not show the pop-up again, even after its fade
        // time has passed.
        MainTabActivity again = home();
        idleFor(1500);
        assertFalse(again.findViewById(R.id.adHomeDialog).isShown());
    }

    /** Feed pictures are loaded by UIL from the server into the rows. */
    @Test
    public void feedPicturesAreLoaded() {
        MainTabActivity main = home();
        ListView list = main.findViewById(R.id.xlv_id_data_list);
        // row() binds a fresh view, so this image is loaded for that row alone.
        View row = row(list, 1);
        android.widget.ImageView img = row.findViewById(R.id.home_editor_id_img);
        // Only a bitmap wider than 100 pixels counts, so the wait needs the real picture and not
        // just any drawable.
        await(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() > 100);
    }

    /** A video-ad row of the feed shows no date, not the date of the row bound before it. */
    @Test
    public void videoAdRowShowsNoDate() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson accepts the unquoted keys and single quotes of this inline JSON; the second item is
        // a video ad with no date field.
        EditorRecommend feed = new Gson().fromJson("{EditorRecommendItems:[{title:'秋冬补水全攻略',category:'护肤',"
                + "categoryId:'skin',imgUrl:'http://127.0.0.1:1/a.png',publishDate:'2024-11-02 09:00',contentSpec:'infomation',specId:'a1'},"
                + "{adId:'v1',adTitle:'三分钟学会日常妆',adContentType:'videoSdk'}]}", EditorRecommend.class);
        HomeEditorRecomAdapter adapter = new HomeEditorRecomAdapter(host, feed);
        ListView list = new ListView(host);
        // Each row is bound on a new view, so a date showing on the video row could only come from
        // state the adapter kept from row 0.
        assertTrue(texts(adapter.getView(0, null, list)).contains("2024-11-02 09:00"));
        String video = texts(adapter.getView(1, null, list));
        assertTrue(video, video.contains("推广") && video.contains("三分钟学会日常妆"));
        assertFalse(video, video.contains("2024-11-02 09:00"));
    }

    /** What the last visit cached (feed, banners, categories) is shown when the network is gone. */
    @Test
    public void cachedHomeShownWithoutNetwork() {
        home();
        offline(true);
        try {
            MainTabActivity main = start(MainTabActivity.class);
            idleFor(500);
            assertTrue(texts(main).contains("秋冬补水全攻略") || texts(main).contains("我的补水心得分享")
                    || texts(main).contains("玫瑰保湿精华液 30ml") || texts(main).contains("年终美妆节"));
            assertEquals(20, rows(main.findViewById(R.id.xlv_id_data_list)));
            click(main.findViewById(R.id.home_page_id_left));
            assertTrue(texts(main.findViewById(R.id.slidingLayer1)).contains("护肤"));
        } finally {
            offline(false);
        }
    }

    /**
     * Issue 22: each feed row and banner page takes its own picture for a GIF, not the one bound last; a video-ad row
     * reused for an article before its video arrives keeps the article's picture.
     */
    @Test
    public void feedRowsAndBannerPagesShowTheirOwnPictures() {
        // The video singleton is torn down first so its data map starts empty, and the wait below
        // can see new video data arrive.
        com.pc.android.video.api.PingcooVideo.getInstance().destory();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The nanoTime suffix makes the file URLs new on every run, so no picture cached by an
        // earlier run can satisfy the checks.
        String files = com.torbeno.android.imei.system.constant.OuerCst.SERVER + "/files/i22-" + System.nanoTime();
        EditorRecommend feed = new Gson().fromJson("{EditorRecommendItems:[{title:'动图',categoryId:'skin',imgUrl:'" + files + "a.gif'},"
                + "{title:'静图',categoryId:'skin',imgUrl:'" + files + "b.png'},"
                + "{adId:'v1',adTitle:'三分钟学会日常妆',adContentType:'videoSdk'},"
                + "{title:'秋冬补水全攻略',categoryId:'skin',imgUrl:'http://127.0.0.1:1/a.png'}]}", EditorRecommend.class);
        HomeEditorRecomAdapter adapter = new HomeEditorRecomAdapter(host, feed);
        ListView list = new ListView(host);
        // Row 0 holds a GIF, row 1 a still picture bound after it, so a GIF row taking the
        // last-bound picture would show.
        View gifRow = adapter.getView(0, null, list).findViewById(R.id.home_editor_id_img);
        adapter.getView(1, null, list);
        View videoRow = adapter.getView(2, null, list);
        // The video-ad row's view is handed back for the article row before the video data
        // arrives, as a scrolling list would reuse it.
        adapter.getView(3, videoRow, list); // reused before the video arrives

        com.torbeno.android.imei.data.bean.base.TopBanner banners = new Gson().fromJson("{homeBanners:["
                + "{title:'动图横幅',imgUrl:'" + files + "c.gif'},"
                + "{adTitle:'动图广告',adContentType:'web',adImages:[{adImageUrl:'" + files + "d.gif'}]},"
                + "{title:'静图横幅',imgUrl:'" + files + "e.png'}]}", com.torbeno.android.imei.data.bean.base.TopBanner.class);
        com.torbeno.android.imei.ui.adapter.HomeTopBannerAdapter pages =
                new com.torbeno.android.imei.ui.adapter.HomeTopBannerAdapter(host, banners);
        com.torbeno.android.imei.ui.widget.LoopViewPager pager = new com.torbeno.android.imei.ui.widget.LoopViewPager(host);
        // Page 0 is a GIF banner and page 1 a GIF ad; page 2, a still picture, is made last so it
        // would be the one bound last.
        View gifPage = ((View) pages.instantiateItem(pager, 0)).findViewById(R.id.home_topbanner_id_img);
        View gifAdPage = ((View) pages.instantiateItem(pager, 1)).findViewById(R.id.home_topbanner_id_img);
        pages.instantiateItem(pager, 2);

        // All three GIF views must end up with GIF backgrounds and the video data must have
        // arrived before the reused row is checked.
        await(() -> gifRow.getBackground() instanceof GifDrawable && gifPage.getBackground() instanceof GifDrawable
                && gifAdPage.getBackground() instanceof GifDrawable
                && !com.pc.android.video.manager.VideoManager.videoDataMap.isEmpty());
        // An extra second lets any late video bind reach the reused view before the check.
        idleFor(1000);
        android.widget.ImageView reused = videoRow.findViewById(R.id.home_editor_id_img);
        // The reused row still shows the default picture set for the article, not one bound for
        // the video ad.
        assertEquals(R.drawable.common_default_pic, shadowOf(reused.getDrawable()).getCreatedFromResId());
    }

    // ------------------------------------------------------------------ steps

    /** Starts the main tabs and waits for the Home feed. */
    private static MainTabActivity home() {
        // Waiting for feed rows means the Home tab's first load has finished, so later taps have
        // rows to hit.
        MainTabActivity main = start(MainTabActivity.class);
        await(() -> rows(main.findViewById(R.id.xlv_id_data_list)) > 0);
        return main;
    }

    private static TabHost tabHost(Activity activity) {
        // The tab host uses the platform's own id.
        return activity.findViewById(android.R.id.tabhost);
    }

    private static void back(Activity activity) {
        // Both key-down and key-up are sent, as a real key press produces them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(100);
    }

    static String texts(View view) {
        // Gives the texts of the views that are shown, so hidden views do not count.
        return com.torbeno.android.imei.start.Screens.visibleTexts(view);
    }

    /**
     * Takes one queued intent, checks its screen and then the string extra under the key.
     */
    static void assertStarted(Class<?> screen, String key, String value) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    /** The shown TextView with exactly this text. */
    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Skips any view not VISIBLE together with its whole subtree, and matches only text exactly
     * equal to the given one.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Clicks the view, or its nearest parent that takes clicks. */
    static void click(View view) {
        assertNotNull(view);
        // Climbs until a view has a click listener; at the top of the window the parent is no
        // longer a View, so the root itself is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The pause lets the work the click posted run before the caller checks.
        idleFor(50);
    }

    /** Clicks the (pager) page holding this text once it is shown or one page away. */
    private static void clickAnywhere(Activity activity, String text) {
        // A one-element array lets the lambda hand its result out of the wait.
        View[] view = new View[1];
        await(() -> (view[0] = findAny(activity.getWindow().getDecorView(), text)) != null);
        click(view[0]);
    }

    /**
     * Unlike find(), visibility is not checked, so pages of a pager not currently on screen still
     * match.
     */
    private static View findAny(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAny(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rows of the list's own adapter (without the list's header and footer rows). */
    static int rows(ListView list) {
        // The list wraps its adapter in a HeaderViewListAdapter once it has header or footer
        // views; the cast relies on that, and the count excludes them.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The row as the adapter binds it. */
    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view, not return the row on screen.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    /** The list's "查看更多" footer. */
    static View footer(ListView list) {
        // The last position of the wrapping adapter is taken as the footer, which holds only while
        // the footer is the list's last view.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Drags the list down from its top and lets go, as a pull-to-refresh. */
    static void pullDown(ListView list) {
        // One down at y 100, ten moves from 150 to 600 in steps of 50, then the release at 600,
        // all dated from one start time.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        idleFor(50);
    }

    /**
     * The network that was live when offline(true) last ran; offline(false) restores it, and
     * before any such call it is null, which leaves the device without a network.
     */
    private static NetworkInfo sNetwork;

    /** Takes the device's network away, or gives it back. */
    static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            // Saved only when going offline, so going back online restores this value.
            sNetwork = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(off ? null : sNetwork);
    }
}
