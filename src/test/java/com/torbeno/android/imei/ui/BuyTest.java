/*
 * Exercises the main screen's Buy tab and the product-category screen under Robolectric. Screens
 * are opened through OuerDispatcher and filled from the server. The tests then tap views and check
 * the next started intent for its target class and extras. Rows are found by their exact visible
 * text, and click climbs to the nearest clickable ancestor. Waiting, network and footer helpers
 * come from AppTest, BbsTest and HomeTest. Two tests bind adapters directly on a bare host
 * activity to check how a reused row is rebound.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.ProductCategoryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Buy tab: the limited-time list with collect, the product categories with their ad, one category's products. */
public class BuyTest extends AppTest {

    @Test
    public void limitedListCollectsAndOpensAProduct() {
        // Collecting needs a logged-in user; the logged-out path is covered by the next test.
        login("lili", "123456");
        MainTabActivity main = buyTab();
        await(() -> texts(main).contains("蚕丝面膜 5片装"));

        // the count shown after a collect is this row's count + 1, whatever rows were bound last
        View row = row(main, "蚕丝面膜 5片装");
        TextView count = row.findViewById(R.id.limited_product_id_collectnum);
        // The count shown before the tap is the base. A count of 12, for instance, must read 13
        // once the success toast appears.
        int before = Integer.parseInt(count.getText().toString());
        row.findViewById(R.id.limited_product_id_collect).performClick();
        await(() -> "收藏成功".equals(lastToast()));
        assertEquals(String.valueOf(before + 1), count.getText().toString());

        // The image tap opens the product with its id and productSite "buy".
        row.findViewById(R.id.limited_product_id_img).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("pr7", product.getStringExtra("productId"));
        assertEquals("buy", product.getStringExtra("productSite"));
    }

    @Test
    public void loggedOutCollectGoesToLoginAndAnAdRowOpensItsTarget() {
        MainTabActivity main = buyTab();
        await(() -> texts(main).contains("补水保湿面膜 10片装"));
        // Without a user, collect opens the login screen instead of collecting.
        row(main, "补水保湿面膜 10片装").findViewById(R.id.limited_product_id_collect).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // ad rows: a video ad shows no collect count; an image ad its title, "推广" instead of a price, no collect
        // icon, and a tap opens the advertised product
        ListView list = main.findViewById(R.id.xlv_id_data_list_2);
        // Scrolling to position 4 binds the ad rows that lie further down the list.
        list.setSelection(4);
        await(() -> texts(main).contains("上妆视频推广") && texts(main).contains("气垫粉底推广"));
        View video = row(main, "上妆视频推广");
        assertEquals("", ((TextView) video.findViewById(R.id.limited_product_id_collectnum)).getText().toString());
        View ad = row(main, "气垫粉底推广");
        assertEquals("推广", ((TextView) ad.findViewById(R.id.limited_product_id_price)).getText().toString());
        assertEquals(View.GONE, ad.findViewById(R.id.limited_product_id_collect).getVisibility());
        ad.findViewById(R.id.limited_product_id_img).performClick();
        Intent next = nextStarted();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pr5", next.getStringExtra("productId"));
    }

    @Test
    public void categoryTabOpensACategoryAndItsAdCloses() {
        MainTabActivity main = buyTab();
        click(main, "商品分类");
        await(() -> texts(main).contains("精华防晒"));

        View ad = main.findViewById(R.id.adfooterImage);
        View close = main.findViewById(R.id.advert_product_footer);
        // Waits until the ad image has a drawable. Only then is the close control expected to be
        // visible.
        await(() -> ((ImageView) ad).getDrawable() != null);
        assertEquals(View.VISIBLE, close.getVisibility());
        ad.performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("pr6", product.getStringExtra("productId"));
        // Closing hides the ad image and the close control together.
        close.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        // Clicking a category name opens its screen with the category's id and name.
        click(main, "面膜");
        Intent category = nextStarted();
        assertEquals(ProductCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("pc3", category.getStringExtra("categoryId"));
        assertEquals("面膜", category.getStringExtra("productCategory"));
    }

    @Test
    public void categoryPageListsItsProductsAndLeavesTheBuyTabsList() {
        MainTabActivity main = buyTab();
        await(() -> texts(main).contains("蚕丝面膜 5片装"));
        // a tap on the list's footer (查看更多) loads page 2, which is empty
        ListView list = main.findViewById(R.id.xlv_id_data_list_2);
        // The adapter's last position is the footer. Its click asks for page 2, which is empty,
        // and the server answers with a toast.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        await(() -> "没有更多数据了".equals(lastToast()));
        // The main screen is finished before the category screen opens from it.
        main.finish();

        OuerDispatcher.goProductCategoryActivity(main, "pc4", "彩妆");
        ProductCategoryActivity cat = start(ProductCategoryActivity.class, nextStarted());
        await(() -> texts(cat).contains("轻薄透气气垫粉底"));
        String t = texts(cat);
        // The category screen shows its name and its own products, but not the Buy tab's limited
        // items.
        assertTrue(t, t.contains("彩妆") && t.contains("水润丝绒口红") && !t.contains("蚕丝面膜 5片装"));

        // offline, the Buy tab shows the limited list it cached, not the category just browsed
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the Buy tab fall back to what it stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainTabActivity again = buyTab();
        // Idling 500 ms lets the stored list bind before the screen text is read.
        idleFor(500);
        t = texts(again);
        assertTrue(t, t.contains("蚕丝面膜 5片装") && !t.contains("轻薄透气气垫粉底"));
    }

    /** A category's load-more tried offline ends its loading, so the next tap asks the server again. */
    @Test
    public void categoryLoadMoreAfterNoNetworkAsksAgain() {
        OuerDispatcher.goProductCategoryActivity(start(Activity.class), "pc4", "彩妆");
        ProductCategoryActivity cat = start(ProductCategoryActivity.class, nextStarted());
        await(() -> texts(cat).contains("轻薄透气气垫粉底"));
        ListView list = cat.findViewById(R.id.xlv_id_data_list_2);
        BbsTest.network(false);
        HomeTest.footer(list).performClick();
        // The 300 ms idle lets the offline attempt finish before the network returns.
        idleFor(300);
        BbsTest.network(true);
        HomeTest.footer(list).performClick();
        // This toast can appear only if the second tap reached the server. That shows the offline
        // try did not leave the list stuck loading.
        await(() -> "没有更多数据了".equals(lastToast()));
    }

    /**
     * Issue 22: each row takes its own picture for a GIF, not the one bound last; a video-ad row reused for a product
     * before its video arrives keeps the product's collect icon.
     */
    @Test
    public void limitedRowsShowTheirOwnPicturesAndIcons() {
        // The video singleton is reset before a video-ad row is bound.
        com.pc.android.video.api.PingcooVideo.getInstance().destory();
        Activity host = ContentTest.host();
        // nanoTime makes the file names differ on every run.
        String files = com.torbeno.android.imei.system.constant.OuerCst.SERVER + "/files/i22-" + System.nanoTime();
        java.util.List<com.torbeno.android.imei.data.bean.base.LimitedProductItem> items = new com.google.gson.Gson().fromJson(
                "[{id:'x1',title:'动图商品',imgUrl:'" + files + "a.gif',price:'10',defPrice:'20'},"
                        + "{adTitle:'动图广告',adContentType:'web',adImages:[{adImageUrl:'" + files + "b.gif'}]},"
                        + "{adTitle:'上妆视频推广',adContentType:'videoSdk'},"
                        + "{id:'x2',title:'静图商品',imgUrl:'" + files + "c.png',price:'10',defPrice:'20'}]",
                new com.google.gson.reflect.TypeToken<java.util.List<com.torbeno.android.imei.data.bean.base.LimitedProductItem>>() {}.getType());
        com.torbeno.android.imei.ui.adapter.LimitedProAdapter adapter = new com.torbeno.android.imei.ui.adapter.LimitedProAdapter(host, items);
        ListView list = new ListView(host);
        // Rows 0 and 1 each get a fresh view, so each GIF must land on its own image view.
        View gif = adapter.getView(0, null, list).findViewById(R.id.limited_product_id_img);
        View gifAd = adapter.getView(1, null, list).findViewById(R.id.limited_product_id_img);
        View videoRow = adapter.getView(2, null, list);
        // The view of the video-ad row is reused for the second product while the video is still
        // loading.
        adapter.getView(3, videoRow, list); // reused before the video arrives
        // Waits for both GIF backgrounds and for video data to arrive. The idle then lets any late
        // binding run before the collect icon is checked.
        await(() -> gif.getBackground() instanceof pl.droidsonroids.gif.GifDrawable
                && gifAd.getBackground() instanceof pl.droidsonroids.gif.GifDrawable
                && !com.pc.android.video.manager.VideoManager.videoDataMap.isEmpty());
        idleFor(300);
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.limited_product_id_collect).getVisibility());
    }

    /** The main screen as the app opens it on its "购买" tab (index 1). */
    private static MainTabActivity buyTab() {
        // Index 1 is passed to the dispatcher and set on the TabHost, so the Buy tab is current.
        OuerDispatcher.goMainTabActivity(start(Activity.class), 1);
        MainTabActivity main = start(MainTabActivity.class, nextStarted());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Empties the started-intent queue so later nextStarted calls return only what a tap
        // started.
        while (nextStarted() != null) {
            // screens the main tabs started on their own
        }
        // The category tab's label appearing shows the Buy tab's layout is bound.
        await(() -> texts(main).contains("商品分类"));
        return main;
    }

    /** The list row showing the given product title. */
    private static View row(Activity activity, String title) {
        View desc = find(activity.getWindow().getDecorView(), title);
        assertTrue("no row " + title, desc != null);
        // The title view's direct parent is taken as the row, so the row's controls are looked up
        // from there.
        return (View) desc.getParent();
    }

    /** Clicks the visible text, through the nearest view that takes clicks. */
    private static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        // Stops at the root, whose parent is not a View, so a text with no clickable ancestor
        // fails the assertion.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("no " + text + " in " + texts(activity), v != null);
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Unlike BbsTest.textView, matching needs exact equality. Hidden subtrees are skipped here
        // too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
}
