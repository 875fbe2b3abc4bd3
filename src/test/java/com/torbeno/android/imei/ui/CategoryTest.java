/*
 * Drives the category screen and the ad-tap router under Robolectric, starting each screen through
 * the app's dispatcher and then starting the intent it queued. Every navigation queues one intent,
 * and open() and started() each take exactly one from that shared queue, so a tap not followed by
 * one read leaves a stale intent for the next check. The paging and retry checks depend on the
 * seeded server data and on the network switch shared from HomeTest.
 */
package com.torbeno.android.imei.ui;

import static com.torbeno.android.imei.ui.HomeTest.click;
import static com.torbeno.android.imei.ui.HomeTest.footer;
import static com.torbeno.android.imei.ui.HomeTest.offline;
import static com.torbeno.android.imei.ui.HomeTest.row;
import static com.torbeno.android.imei.ui.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.EditorRecommendItem;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.CategoryActivity;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.WebActivity;
import com.torbeno.android.imei.utils.OuerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The category page and the ad routing every ad tap goes through. */
public class CategoryTest extends AppTest {

    /** Title, the category's banners and a paged list; load-more stops at the end; a row opens its content. */
    @Test
    public void categoryPageShowsBannerAndPagedList() {
        CategoryActivity page = open("skin", "护肤");
        ListView list = page.findViewById(R.id.xlv_id_data_list_2);
        // The first page of this category holds exactly ten rows, so anything else fails the wait
        // rather than passing early.
        await(() -> rows(list) == 10);
        String shown = texts(page);
        // The shown text is the message, so a failure prints what was on screen; either seeded
        // title satisfies the check.
        assertTrue(shown, shown.contains("护肤") && (shown.contains("敏感肌如何选择面霜") || shown.contains("防晒霜的正确用法")));

        // Clicks the footer until a click adds no rows; for example pages of 10, 10 and 5 give
        // counts 10, 20, 25 and then 25 again, which ends the loop.
        int before;
        do {
            before = rows(list);
            click(footer(list));
            // A fixed pause instead of a wait, because the last click is expected to change
            // nothing and a wait for growth would never end.
            idleFor(1000);
        } while (rows(list) > before);
        // At least one page beyond the first must have arrived before the loop stopped.
        assertTrue(rows(list) > 10);

        // row() binds a fresh view from the adapter, and click() climbs to the nearest ancestor
        // that has a click listener.
        click(row(list, 0));
        Intent content = nextStarted();
        // The screen opened depends on the first row's content type, so any of the three detail
        // screens is accepted.
        assertTrue(content.getComponent().getClassName().matches(".*(Infomation|Post|Product)Activity"));
    }

    /** Offline with nothing cached shows the retry label, which loads the page once back online; then the cache shows first. */
    @Test
    public void retryLoadsAfterFailedFirstLoadThenCacheShowsFirst() {
        // Going offline before the first open, with nothing cached for this category, makes the
        // first load fail.
        offline(true);
        CategoryActivity page;
        try {
            page = open("makeup", "彩妆");
            idleFor(300);
            assertTrue(texts(page).contains("加载失败，点击重试"));
        } finally {
            offline(false);
        }
        // The network is back here, so the retry label's click must load the page.
        click(page.findViewById(R.id.base_net_id_retry));
        ListView list = page.findViewById(R.id.xlv_id_data_list_2);
        await(() -> rows(list) > 0);
        assertTrue(texts(page).contains("口红色号怎么选") || texts(page).contains("五分钟快速通勤妆"));

        offline(true);
        try {
            // The list from the online load is compared with a second screen opened offline; equal
            // row counts show the second screen drew its rows from the cache.
            CategoryActivity again = open("makeup", "彩妆");
            assertEquals(rows(list), rows(again.findViewById(R.id.xlv_id_data_list_2)));
        } finally {
            offline(false);
        }
    }

    /** An ad tap opens the screen its type names, with its link or id; an article ad without an id still opens. */
    @Test
    public void adTapRoutesByType() {
        // A bare activity serves only as the context the router starts screens from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        tap(host, "web", "http://x/page");
        assertEquals("link:http://x/page", started(WebActivity.class).getStringExtra("webUrl"));
        tap(host, "videoLink", "http://x/video.mp4");
        assertEquals("video:http://x/video.mp4", started(WebActivity.class).getStringExtra("webUrl"));
        tap(host, "try", "t1");
        assertEquals("try", started(ProductActivity.class).getStringExtra("productSite"));
        tap(host, "product", "pr1");
        Intent product = started(ProductActivity.class);
        assertEquals("pr1", product.getStringExtra("productId"));
        assertEquals("buy", product.getStringExtra("productSite"));
        tap(host, "post", "p1");
        assertEquals("p1", started(PostActivity.class).getStringExtra("postId"));
        tap(host, "infomation", "a1");
        assertEquals("a1", started(InfomationActivity.class).getStringExtra("infoId"));
        // A null target still produces a content type, so the article screen must open even though
        // its id is null.
        tap(host, "infomation", null);
        started(InfomationActivity.class);
    }

    /**
     * Goes through the dispatcher so the category screen receives exactly the extras the app would
     * pass, then starts it from the queued intent.
     */
    private static CategoryActivity open(String categoryId, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OuerDispatcher.goCategoryActivity(host, categoryId, name);
        return start(CategoryActivity.class, nextStarted());
    }

    /**
     * Fills every target field from one value with a different prefix ("link:" or "video:", the id
     * left bare), so each assertion shows which field the router read for that type.
     */
    private static void tap(Activity host, String type, String target) {
        EditorRecommendItem ad = new EditorRecommendItem();
        ad.adContentType = type;
        ad.adLink = "link:" + target;
        ad.adVideoUrl = "video:" + target;
        ad.adContentId = target;
        OuerUtil.advertclickListener(host, ad, 0);
    }

    /**
     * Takes the next queued intent and fails unless it targets the given screen; the intent is
     * returned so its extras can be checked.
     */
    private static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
