/*
 * Tests of the product detail screen, opened through OuerDispatcher with a product id and a site
 * value of "buy" or "try". The site decides which content and actions the screen shows: a shop
 * link, share and collect for "buy", or a trial application for "try". The menu helper finds the
 * action bar's right-hand buttons by child position.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.FreeUserProduct;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.ApplyProductActivity;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.ShareActivity;
import com.torbeno.android.imei.ui.activity.WebActivity;

import org.junit.Test;

/** Product detail in its "buy" and "try" forms. */
public class ProductTest extends AppTest {

    @Test
    public void buyFormShowsTheProductAndOpensItsShop() {
        // The review text loads last, so waiting for it means the price and related products are
        // shown too.
        ProductActivity product = product("pr1", "buy");
        await(() -> texts(product).contains("用了一瓶，效果不错。"));
        String t = texts(product);
        // Prices are shown with one decimal: the sale price and, separately, the original price.
        assertTrue(t, t.contains("玫瑰保湿精华液 30ml") && t.contains("¥99.0") && t.contains("原价：¥129.0")
                && t.contains("清爽防晒乳 SPF50"));

        product.findViewById(R.id.product_detail_id_buy).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The buy button opens WebActivity; the shop URL ends in a path built from the product id.
        assertTrue(web.getStringExtra("webUrl").endsWith("/page/buy/pr1"));

        menu(product, 1).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());

        // collect: logged out it opens login, logged in it tells the server
        menu(product, 0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("lili", "123456");
        menu(product, 0).performClick();
        // With a user logged in, collect calls the server, and its success toast is awaited.
        await(() -> "收藏成功".equals(lastToast()));
    }

    @Test
    public void tryFormOpensTheTrialApplication() {
        ProductActivity product = product("t1", "try");
        await(() -> texts(product).contains("玫瑰保湿精华 试用装"));
        assertTrue(texts(product).contains("免费试用"));

        // In the try form the price view is the action: it opens ApplyProductActivity with a
        // FreeUserProduct as a Serializable extra.
        product.findViewById(R.id.product_detail_id_price).performClick();
        Intent apply = nextStarted();
        assertEquals(ApplyProductActivity.class.getName(), apply.getComponent().getClassName());
        FreeUserProduct trial = (FreeUserProduct) apply.getSerializableExtra("freeUseProduct");
        assertEquals("t1", trial.getProductId());
        // The application's share text is the product's: without it a share after applying fails.
        assertEquals("玫瑰保湿精华 试用装", trial.getProductDesc());
    }

    /**
     * The site string is passed on unchanged, as "buy" or "try".
     */
    private static ProductActivity product(String id, String site) {
        OuerDispatcher.goProductActivity(start(Activity.class), id, site);
        return start(ProductActivity.class, nextStarted());
    }

    /** The top bar's right-hand menu of the given index (0 collect, 1 share). */
    private static View menu(Activity activity, int index) {
        // getChildAt returns null for an index past the last child, so a wrong index fails at the
        // caller's performClick.
        return ((ViewGroup) activity.findViewById(R.id.abb_actionbar_id_right)).getChildAt(index);
    }
}
