/*
 * Drives the share sheet end to end: each test opens ShareActivity and taps one target. The sheet
 * is opened either from an article's action-bar share icon (openArticleSheet) or directly through
 * OuerDispatcher.goShareActivity with a ShareMessage, and is always started with the intent the
 * previous step launched. The tests then check the progress dialog, the toasts and whether the
 * sheet finishes. Toasts pile up across steps, so the tests reset ShadowToast before any step
 * whose toasts they count. shareIcon searches the view tree, and weixinAnswers plays a WeChat
 * reply into WXEntryActivity.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almevel.news.R;
import com.almevel.news.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.torbeno.android.actionbar.widget.Menu;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.start.Screens;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.ShareActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Share sheet: from an article; Weibo, WeChat, QQ and cancel through the SDK stand-ins. */
public class ShareTest extends AppTest {

    @Test
    public void articleSharedToWeiboSignsInFirstThenPosts() {
        ShareActivity sheet = openArticleSheet();
        // A sheet opened from an article has no title row; the title appears only when
        // goShareActivity is passed true, as the last test checks.
        assertFalse(texts(sheet).contains("分享到"));

        // The current dialog is kept so the wait that follows spots the progress dialog by
        // identity, not by a count that earlier dialogs would spoil.
        Dialog before = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_id_weibo).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(texts(waiting).contains("正在分享到新浪微博..."));
        await(sheet::isFinishing);
        // The progress dialog must already be closed by the time the sheet finishes.
        assertFalse(waiting.isShowing());
        // showedToast looks at every toast since the last reset, so the sign-in toast is found
        // even though lastToast returns the later success toast.
        assertTrue(ShadowToast.showedToast("微博登录成功"));
        assertEquals("分享成功", lastToast());

        // The token is kept: the next share posts without signing in again.
        ShadowToast.reset();
        ShareActivity again = openArticleSheet();
        again.findViewById(R.id.share_id_weibo).performClick();
        await(again::isFinishing);
        // After the reset only one toast, the success one, may appear; a second would mean the
        // stored token was not reused and sign-in ran again.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("分享成功", lastToast());

        // A message without content (as after a trial application) posts as well.
        ShadowToast.reset();
        // An empty ShareMessage carries no title, link or image; true is the flag that adds the
        // title row.
        OuerDispatcher.goShareActivity(start(Activity.class), new ShareMessage(), true);
        ShareActivity empty = start(ShareActivity.class, nextStarted());
        empty.findViewById(R.id.share_id_weibo).performClick();
        await(empty::isFinishing);
        assertEquals("分享成功", lastToast());
    }

    /** A 100 by 100 image shared to WeChat stays usable in the image loader's cache (Android's own bitmaps,
     * whose scaling to the same size hands back the image itself). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weixinShareOfAThumbnailSizedImageKeepsTheCachedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", file);
        ShareMessage message = new ShareMessage();
        message.setImgUrl("file://" + file.getPath());
        OuerDispatcher.goShareActivity(start(Activity.class), message, false);
        ShareActivity sheet = start(ShareActivity.class, nextStarted());
        sheet.findViewById(R.id.share_id_weixin).performClick();
        await(() -> nextStarted() != null);
        // Universal-image-loader keys its memory cache by URI plus size, and
        // findCachedBitmapsForImageUri matches on the URI, so exactly one entry means the image
        // was cached once.
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(message.getImgUrl(),
                OuerApplication.mImageLoader.getMemoryCache());
        assertEquals(1, cached.size());
        // What matters is that the cached bitmap is still usable: scaling a 100 by 100 image to
        // the same size yields the cached bitmap itself, so anything done to the thumbnail reaches
        // the cache.
        assertFalse(cached.get(0).isRecycled());
    }

    /** WeChat chat and Moments answer through WXEntryActivity (ok, cancelled, denied); QQ; cancel closes the sheet; the title row. */
    @Test
    public void weixinQqAndCancelShowTheirMessages() {
        ShareActivity sheet = openArticleSheet();
        // Chat and Moments go through the same flow; only the progress text differs, chosen below
        // by target.
        for (int target : new int[] { R.id.share_id_weixin, R.id.share_id_chatment }) {
            sheet.findViewById(target).performClick();
            // A one-element array lets the lambda keep the intent it saw, because lambdas may
            // capture only effectively final locals.
            Intent[] next = new Intent[1];
            await(() -> (next[0] = nextStarted()) != null);
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains(
                    target == R.id.share_id_weixin ? "正在分享到微信..." : "正在分享到朋友圈..."));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The intent the sheet sent is handed to WXEntryActivity, which must show the result
            // toast and finish on its own.
            assertTrue(start(WXEntryActivity.class, next[0]).isFinishing());
            assertEquals("分享成功", lastToast());
        }
        // Each WeChat error code maps to its own toast: user cancel and denied authorisation.
        assertEquals("已取消", weixinAnswers(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("授权被拒绝", weixinAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED));

        // The reset makes the count below react only to QQ's toast, not to the WeChat toasts
        // before it.
        ShadowToast.reset();
        sheet.findViewById(R.id.share_id_qq).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("分享成功", lastToast());

        // The WeChat and QQ shares leave this sheet open; only cancel finishes it.
        assertFalse(sheet.isFinishing());
        sheet.findViewById(R.id.share_id_cancel).performClick();
        assertTrue(sheet.isFinishing());

        // The sheet opened after a trial application shows its title.
        OuerDispatcher.goShareActivity(start(Activity.class), new ShareMessage(), true);
        assertTrue(texts(start(ShareActivity.class, nextStarted())).contains("分享到"));
    }

    /** Opens article a1 and taps its share icon; returns the sheet the app opens. */
    private static ShareActivity openArticleSheet() {
        // Waiting for the article title ensures the page has loaded before its share icon is
        // searched.
        OuerDispatcher.goInfomationActivity(start(Activity.class), "a1");
        InfomationActivity info = start(InfomationActivity.class, nextStarted());
        await(() -> texts(info).contains("秋冬补水全攻略"));
        shareIcon(info.getWindow().getDecorView()).performClick();
        Intent next = nextStarted();
        // The icon must open ShareActivity itself; that same intent is then used to start it, so
        // the sheet gets the article's share extras.
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return start(ShareActivity.class, next);
    }

    /** The action-bar menu showing the share icon. */
    private static View shareIcon(View view) {
        // Other menus use the same image view id, so the drawable's source resource is what
        // singles out the share icon.
        if (view.getTag() instanceof Menu && view.findViewById(R.id.abb_actionbar_menu_id_img) != null) {
            ImageView img = (ImageView) view.findViewById(R.id.abb_actionbar_menu_id_img);
            if (shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.share_normal_icon) {
                return view;
            }
        }
        // Depth-first in child order, returning the first match; null when no menu shows the share
        // icon.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shareIcon(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** WeChat's answer to a share with the given result code, as WeChat hands it to WXEntryActivity; the toast. */
    private static String weixinAnswers(int errCode) {
        // Only errCode is set; toBundle writes the response into extras in the form
        // WXEntryActivity reads from its intent.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Activity entry = start(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras));
        // Whatever the code, WXEntryActivity must close once it has answered.
        assertTrue(entry.isFinishing());
        return lastToast();
    }

    private static String texts(Dialog dialog) {
        // A dialog has its own window, so its text is read from that window's decor view.
        return Screens.visibleTexts(dialog.getWindow().getDecorView());
    }
}
