/*
 * Robolectric tests that drive the post detail, publish and my-posts screens the way the app
 * reaches them, by calling OuerDispatcher and starting each screen from the intent it built.
 * Server-side checks and cleanup go through BbsTest's helpers. Every test that creates posts gives
 * them a title from tag() and removes them with deleteMine in a finally block, so post counts in
 * later tests are not thrown off. Screens load asynchronously, so each step waits on visible text,
 * rows or toasts before asserting.
 */
package com.torbeno.android.imei.ui;

import static com.torbeno.android.imei.ui.BbsTest.assertStarted;
import static com.torbeno.android.imei.ui.BbsTest.awaitRow;
import static com.torbeno.android.imei.ui.BbsTest.awaitText;
import static com.torbeno.android.imei.ui.BbsTest.deleteMine;
import static com.torbeno.android.imei.ui.BbsTest.myPosts;
import static com.torbeno.android.imei.ui.BbsTest.tag;
import static com.torbeno.android.imei.ui.BbsTest.tap;
import static com.torbeno.android.imei.ui.BbsTest.titled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.HotPost;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.CommentActivity;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.MyPostsActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;
import com.torbeno.android.imei.ui.activity.PublishPostActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Post detail, publishing a post and managing my posts (seed user anna). */
public class PostTest extends AppTest {

    /** Title, author, body and comment preview; the sex icon follows the author's sex. */
    @Test
    public void postShowsAuthorBodyCommentsAndTheAuthorsSexIcon() {
        // Detail text arrives after a load, so the test waits for the body before reading anything
        // else.
        PostActivity male = startPost("p2");
        awaitText(male, "很多男生不洗脸就睡觉");
        // texts gives all shown text as one string, so one check covers title, author, board and
        // skin type, and the whole string is the failure message.
        String shown = texts(male);
        assertTrue(shown, shown.contains("男生护肤从洁面开始") && shown.contains("阿豪") && shown.contains("男士护理")
                && shown.contains("肤质：中性"));
        // sexIcon compares the resource id the drawable was created from, not pixels, so male and
        // female posts differ only by that id.
        assertEquals(R.drawable.info_male_icon, sexIcon(male));

        PostActivity female = startPost("p1");
        awaitText(female, "请问用的是哪款面膜？");
        assertEquals(R.drawable.info_female_icon, sexIcon(female));
        // Tapping the comment box opens CommentActivity for this post with contentSpec "post" and
        // isShowInput true, so the input opens at once.
        female.findViewById(R.id.post_detail_id_comments_edit).performClick();
        Intent comments = assertStarted(CommentActivity.class, "id", "p1");
        assertEquals("post", comments.getStringExtra("contentSpec"));
        assertTrue(comments.getBooleanExtra("isShowInput", false));
    }

    /** Login first, then each missing field has its message; a post with a picture is published. */
    @Test
    public void publishChecksEachFieldAndPostsWithAPicture() throws Exception {
        // The dispatcher gets null for both extras, so no board is preselected; the board list
        // then loads, and the test waits for one board name.
        OuerDispatcher.goPublishPostActivity(start(Activity.class), null, null);
        PublishPostActivity publish = start(PublishPostActivity.class, nextStarted());
        awaitText(publish, "美发造型");
        View send = publish.findViewById(R.id.publish_post_id_publish);
        // While logged out, send opens login before any field is checked.
        send.performClick();
        assertStarted(LoginActivity.class, null, null);

        login("anna", "123456");
        String tag = tag("发帖");
        try {
            // Send reports only the first missing field, in the order title, body, board, so each
            // field is filled just before the next click.
            send.performClick();
            assertEquals("请输入标题", lastToast());
            ((EditText) publish.findViewById(R.id.publish_post_id_title)).setText(tag);
            send.performClick();
            assertEquals("请输入正文", lastToast());
            ((EditText) publish.findViewById(R.id.publish_post_id_content)).setText("今天换了新发型");
            send.performClick();
            assertEquals("请选择论坛板块", lastToast());
            tap(publish, "美发造型");

            // Adding a picture asks for ACTION_GET_CONTENT; the test answers with the file Uri of
            // an 8x8 PNG it has just written to a temp file.
            publish.findViewById(R.id.publish_post_id_add_pic).performClick();
            Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            File png = File.createTempFile("pic", ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

            send.performClick();
            // A successful publish finishes the screen, so isFinishing marks the end of the upload
            // before the toast and server are checked.
            await(publish::isFinishing);
            assertEquals("提交成功", lastToast());
            List<HotPost> mine = myPosts(tag);
            assertEquals(1, mine.size());
            assertEquals("美发造型", mine.get(0).getBbsName());
            // A non-empty image URL on the stored post shows that the picture was uploaded with
            // it.
            assertTrue(mine.get(0).getPostImgUrl().length() > 0);
        } finally {
            deleteMine(tag);
        }
    }

    /** The user tab opens my posts; manage shows the marks; delete needs a selection, then removes it. */
    @Test
    public void myPostsManageSelectAndDelete() {
        login("anna", "123456");
        String tag = tag("管理");
        try {
            // One post is published on board b3 before counting, so total already includes it and
            // the header must show that number.
            BbsTest.publish(tag, "b3");
            int total = myPosts("").size();
            MainTabActivity main = BbsTest.startMain(3);
            main.findViewById(R.id.user_id_post).performClick();
            // assertStarted returns the intent the user tab built, and that intent starts the real
            // list screen.
            MyPostsActivity my = start(MyPostsActivity.class, assertStarted(MyPostsActivity.class, null, null));
            ListView list = (ListView) my.findViewById(R.id.xlv_id_data_list);
            awaitRow(list, titled(tag));
            awaitText(my, "共" + total + "篇帖子");
            // Publishing from my posts opens the publish screen with a null bbsId, so no board is
            // preset.
            my.findViewById(R.id.my_post_id_publish).performClick();
            assertStarted(PublishPostActivity.class, "bbsId", null);

            // Manage mode shows the select marks; delete with nothing selected only gives a toast.
            tap(my, "管理");
            View delete = my.findViewById(R.id.my_post_id_delete);
            delete.performClick();
            assertEquals("请选择要删除的帖子", lastToast());
            awaitRow(list, titled(tag)).findViewById(R.id.my_post_id_select).performClick();
            delete.performClick();
            // Deleting goes through the server, so the toast is awaited; then the header count
            // must drop by exactly one and the server must hold no post with the tag.
            await(() -> "删除成功".equals(lastToast()));
            awaitText(my, "共" + (total - 1) + "篇帖子");
            assertFalse(texts(my).contains(tag));
            assertEquals(0, myPosts(tag).size());
        } finally {
            deleteMine(tag);
        }
    }

    /** A load-more of my posts tried offline is asked again, not skipped. */
    @Test
    public void myPostsLoadTheMissedPageAfterNoNetwork() {
        login("anna", "123456");
        String tag = tag("满页");
        try {
            // 21 posts make sure there is more than one page of 20, so the list first shows 20
            // rows and needs load-more for the rest.
            for (int i = 0; i < 21; i++) {
                BbsTest.publish(tag + i, "b3");
            }
            int total = myPosts("").size();
            OuerDispatcher.goMyPostsActivity(start(Activity.class));
            MyPostsActivity my = start(MyPostsActivity.class, nextStarted());
            ListView list = (ListView) my.findViewById(R.id.xlv_id_data_list);
            await(() -> HomeTest.rows(list) == 20);
            // The offline tap fails; idleFor lets it finish before the network returns. The next
            // tap must ask for page two again: if the failed try had advanced the page, the rows
            // would never reach min(total, 40), which is two full pages.
            BbsTest.network(false);
            HomeTest.footer(list).performClick();
            idleFor(300);
            BbsTest.network(true);
            HomeTest.footer(list).performClick();
            await(() -> HomeTest.rows(list) == Math.min(total, 40));
        } finally {
            deleteMine(tag);
        }
    }

    /** A picked photo is decoded near the size of its thumbnail cell, not at its full size. */
    @Test
    public void pickedPhotoIsDecodedNearItsThumbnailSize() throws Exception {
        OuerDispatcher.goPublishPostActivity(start(Activity.class), null, null);
        PublishPostActivity publish = start(PublishPostActivity.class, nextStarted());
        publish.findViewById(R.id.publish_post_id_add_pic).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("photo", ".png");
        // A 3000x2000 PNG is picked. The shown bitmap must be under twice the cell's layout
        // height; for a 100px cell it must be under 200px, not 2000.
        ImageIO.write(new BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ImageView pic = (ImageView) publish.findViewById(R.id.publish_post_id_pic);
        Bitmap shown = ((BitmapDrawable) pic.getDrawable()).getBitmap();
        assertTrue(shown.getHeight() + "px", shown.getHeight() < 2 * pic.getLayoutParams().height);
    }

    /**
     * Opens a post by id through the dispatcher and starts the screen from the captured intent.
     */
    private static PostActivity startPost(String postId) {
        OuerDispatcher.goPostActivity(start(Activity.class), postId);
        return start(PostActivity.class, nextStarted());
    }

    /**
     * Reads the resource id recorded by Robolectric's drawable shadow for the author's sex icon.
     */
    private static int sexIcon(PostActivity post) {
        return shadowOf(((ImageView) post.findViewById(R.id.post_detail_id_user_sex)).getDrawable()).getCreatedFromResId();
    }
}
