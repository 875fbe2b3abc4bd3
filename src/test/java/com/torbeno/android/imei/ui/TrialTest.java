/*
 * Covers the trial feature: FreeUseActivity's trial list and its use-report tab, and the apply
 * form ApplyProductActivity with its field-by-field validation. It also covers FreeDetailActivity
 * and its apply screen ApplyProductActivityTwo. Screens are opened through the dispatcher or a
 * hand-built intent, then started with the intent the previous step launched, so each step checks
 * both the extras passed and the screen that follows. Apply steps depend on the login done by
 * login(...). The static helpers row, clickText and withText walk the view tree up or down and are
 * package-visible so other tests can use them.
 */
package com.torbeno.android.imei.ui;

import static com.torbeno.android.imei.ui.ContentTest.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.FreeUserProduct;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.start.Screens;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.ApplyProductActivity;
import com.torbeno.android.imei.ui.activity.ApplyProductActivityTwo;
import com.torbeno.android.imei.ui.activity.FreeDetailActivity;
import com.torbeno.android.imei.ui.activity.FreeUseActivity;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;
import com.torbeno.android.imei.ui.activity.ProductActivity;
import com.torbeno.android.imei.ui.activity.PublishPostActivity;
import com.torbeno.android.imei.ui.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Trial list, use reports, apply for a trial; the other-version detail and apply screens. */
public class TrialTest extends AppTest {

    @Test
    public void trialListOpensApplyAndProduct() {
        FreeUseActivity free = openFreeUse();
        await(() -> texts(free).contains("丝绒口红 正装，共10份，免费申领，试用后请提交试用报告。"));
        // The remaining-count label is shown for trials still open.
        assertTrue(texts(free).contains("剩余"));
        // finished trials are not listed
        assertFalse(texts(free).contains("护发精油 试用装，共15份"));

        // findViewById returns the first apply button in the tree, so this is the first listed
        // trial; row climbs to that trial's list row so the next lookups stay inside it.
        View row = row(free.findViewById(R.id.free_use_id_apply));
        row.findViewById(R.id.free_use_id_apply).performClick();
        Intent apply = nextStarted();
        assertEquals(ApplyProductActivity.class.getName(), apply.getComponent().getClassName());
        // The apply screen gets the whole FreeUserProduct as a Serializable under
        // "freeUseProduct", not just its id; here it is trial t3.
        assertEquals("t3", ((FreeUserProduct) apply.getSerializableExtra("freeUseProduct")).getProductId());
        row.findViewById(R.id.free_use_id_img).performClick();
        Intent product = nextStarted();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // The product screen learns through productSite that it was opened from the trial list.
        assertEquals("try", product.getStringExtra("productSite"));
    }

    @Test
    public void useReportsRetryAfterNoNetworkThenOpenPostAndPublish() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored; with null, the app sees no
        // connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FreeUseActivity free = openFreeUse();
        idleFor(200);
        // Page index 1 is the use-report tab, whose failed load shows the retry view.
        View reports = free.getFragmentAtIndex(1).getView();
        View retry = reports.findViewById(R.id.base_net_id_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Switching to the reports tab makes the list visible, which Screens.visibleTexts needs
        // before it can find the report.
        clickText(free, "试用报告");
        retry.performClick();
        await(() -> Screens.visibleTexts(reports).contains("氨基酸洁面乳试用报告"));
        // Tapping the report's row, not just its text, must open the post with id p8.
        row(withText(reports, "氨基酸洁面乳试用报告")).performClick();
        Intent post = nextStarted();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("p8", post.getStringExtra("postId"));
        reports.findViewById(R.id.use_report_id_publish_post).performClick();
        assertEquals(PublishPostActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void applyChecksLoginAndEachFieldThenShares() {
        FreeUseActivity free = openFreeUse();
        await(() -> texts(free).contains("丝绒口红 正装"));
        free.findViewById(R.id.free_use_id_apply).performClick();
        ApplyProductActivity apply = start(ApplyProductActivity.class, nextStarted());

        View commit = apply.findViewById(R.id.apply_product_id_commit);
        commit.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("xiaoxue", "123456");

        // Each row gives a field to fill as "field:value" (null fills nothing) and the toast the
        // commit must show. Checks run in order name, address, phone, email, first for presence
        // and then for format. Filled fields stay filled, so each step gets one check further:
        // after "phone:abc" fails on format, the next row replaces it with a valid number.
        String[][] steps = {
                {null, "请输入名字"},
                {"name:晓雪", "请输入地址"},
                {"addr:广东省广州市天河区体育西路2号", "请输入手机号"},
                {"phone:abc", "手机号格式不正确"},
                {"phone:13800000004", "请输入邮箱"},
                {"email:xiaoxue", "邮箱格式不正确"},
        };
        for (String[] step : steps) {
            if (step[0] != null) {
                fill(apply, step[0]);
            }
            commit.performClick();
            assertEquals(step[1], lastToast());
            // No screen may start while any check fails.
            assertEquals(null, nextStarted());
        }
        fill(apply, "email:xiaoxue@example.com");
        commit.performClick();
        await(() -> "申领成功".equals(lastToast()));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share sheet opened after applying shows its title row.
        assertTrue(share.getBooleanExtra("showTitleFlag", false));
        assertEquals("丝绒口红 正装，共10份，免费申领，试用后请提交试用报告。",
                ((ShareMessage) share.getSerializableExtra("shareMessage")).getTitle());

        // the server takes one application per user and trial
        commit.performClick();
        // The same data committed again gets the server's refusal as a toast.
        await(() -> "您已申请过该试用".equals(lastToast()));
    }

    @Test
    public void trialDetailOfTheOtherVersionListsApplicantsAndApplies() {
        // Logging in first means the apply button leads straight to the form rather than to
        // LoginActivity.
        login("xiaoxue", "123456");
        FreeDetailActivity detail = openDetail("t1");
        assertTrue(texts(detail).contains("15ml"));
        detail.findViewById(R.id.free_information).performClick();
        // free_information switches to the applicant list, which loads from the server.
        await(() -> texts(detail).contains("小美"));
        // the query names the trial and the page as they are
        String url = ShadowLog.getLogsForTag("免费试用用户列表URL").get(0).msg;
        // The expected URL is passed as the message so a failure shows what was actually
        // requested.
        assertTrue(url, url.endsWith("?productId=t1&status=0&page=1&size=20"));
        detail.findViewById(R.id.free_do_baogao).performClick();
        await(() -> texts(detail).contains("玫瑰保湿精华试用报告"));

        detail.findViewById(R.id.Apply_textButton).performClick();
        Intent intent = nextStarted();
        // This apply screen gets only the trial id under "productID", not a serialized product.
        assertEquals("t1", intent.getStringExtra("productID"));
        ApplyProductActivityTwo apply = start(ApplyProductActivityTwo.class, intent);
        fill(apply, "name:晓雪");
        fill(apply, "addr:广东省广州市天河区体育西路2号");
        // This form takes a phone number written with dashes.
        fill(apply, "phone:138-0000-0004");
        fill(apply, "email:xiaoxue@example.com");
        apply.findViewById(R.id.apply_product_id_commit).performClick();
        await(() -> "申领成功".equals(lastToast()));
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());

        FreeDetailActivity again = openDetail("t1");
        // Reopened after applying, the detail marks its button as already applied.
        assertEquals("已申请", ((TextView) again.findViewById(R.id.Apply_textButton)).getText().toString());
    }

    /** Issue 22: an empty applicant list shows no rows. */
    @Test
    public void emptyApplicantListShowsNoRows() {
        Activity host = host();
        // An adapter over an empty list must lay out to zero child rows once the host has had time
        // to draw.
        android.widget.ListView list = new android.widget.ListView(host);
        list.setAdapter(new com.torbeno.android.imei.ui.adapter.FreeDtailAdapterTwo(host, new java.util.ArrayList<>()));
        host.setContentView(list);
        idleFor(100);
        assertEquals(0, list.getChildCount());
    }

    private static FreeUseActivity openFreeUse() {
        OuerDispatcher.goFreeUseActivity(host());
        return start(FreeUseActivity.class, nextStarted());
    }

    private static FreeDetailActivity openDetail(String trialId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeDetailActivity.class);
        intent.putExtra("productID", trialId);
        FreeDetailActivity detail = start(FreeDetailActivity.class, intent);
        // Waits for trial t1's name, the only id the tests pass, so callers always get a loaded
        // screen.
        await(() -> texts(detail).contains("玫瑰保湿精华 试用装"));
        return detail;
    }

    /** Types "field:value" into the apply form. */
    private static void fill(Activity apply, String step) {
        // The field name runs up to the first colon and the value is everything after it, so
        // values may contain colons. For example "phone:138-0000-0004" gives field "phone", the
        // phone box, and text "138-0000-0004". Any name other than name, addr or phone falls
        // through to the email box.
        String field = step.substring(0, step.indexOf(':'));
        int id = field.equals("name") ? R.id.apply_product_id_name : field.equals("addr") ? R.id.apply_product_id_addr
                : field.equals("phone") ? R.id.apply_product_id_phone : R.id.apply_product_id_email;
        ((EditText) apply.findViewById(id)).setText(step.substring(field.length() + 1));
    }

    /** The list row holding the view. */
    static View row(View view) {
        // The view must sit inside an AbsListView: the loop has no other stop, and the result is
        // the list's direct child.
        while (!(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the TextView showing the text (or its first clickable parent). */
    static void clickText(Activity activity, String text) {
        // The text must be on screen; the climb starts at the matching view itself, so a clickable
        // TextView is clicked directly.
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View withText(View view, String text) {
        // Matches the whole text exactly, depth-first in child order, and returns the first hit or
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
