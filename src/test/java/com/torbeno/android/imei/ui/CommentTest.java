/*
 * Exercises the comment list screen and the comment-reply thread screen against the seeded server,
 * logging in and creating posts and comments through the app's future API. Each test that creates
 * content marks it with a unique text from tag() and removes it through deleteMine in a finally
 * block, so the data goes away even when an assertion fails. Rows are found by the bean they are
 * bound to, through predicates built in comment() and reply(). Text is sent by dispatching Enter
 * to the input box, and the network switch, posting and cleanup helpers come from BbsTest.
 */
package com.torbeno.android.imei.ui;

import static com.torbeno.android.imei.ui.BbsTest.assertStarted;
import static com.torbeno.android.imei.ui.BbsTest.awaitRow;
import static com.torbeno.android.imei.ui.BbsTest.call;
import static com.torbeno.android.imei.ui.BbsTest.deleteMine;
import static com.torbeno.android.imei.ui.BbsTest.myPosts;
import static com.torbeno.android.imei.ui.BbsTest.network;
import static com.torbeno.android.imei.ui.BbsTest.tag;
import static com.torbeno.android.imei.ui.BbsTest.userId;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.CommentReplyItem;
import com.torbeno.android.imei.data.bean.base.InfoComment;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.CommentActivity;
import com.torbeno.android.imei.ui.activity.CommentReplyDetailActivity;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.PostActivity;

import org.junit.Test;

import java.util.function.Predicate;

/** The comment list with its input box, and the comment-reply thread screen (seed user anna). */
public class CommentTest extends AppTest {

    /** Retry after no network; blank text and logged-out messages; post, then reply to a comment. */
    @Test
    public void commentsRetryNeedTextAndLoginThenPostAndReply() {
        // The network is turned off before the screen starts, so its first load fails and the
        // retry view is shown.
        network(false);
        CommentActivity screen = startComments("pr8", "product");
        View retry = screen.getWindow().getDecorView().findViewById(R.id.base_net_id_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        network(true);
        retry.performClick();
        idleFor(500);
        // A successful retried load hides the retry view entirely rather than just making it
        // invisible.
        assertEquals(View.GONE, retry.getVisibility());

        EditText box = (EditText) screen.findViewById(R.id.comments_id_edit_content);
        // A lone space is rejected with the empty-content toast, so blank text counts as empty.
        enter(box, " ");
        assertEquals("内容不能为空", lastToast());
        // Non-blank text sent while logged out opens the login screen; with a null key and value
        // only the target screen is really checked.
        enter(box, "好用吗");
        assertStarted(LoginActivity.class, null, null);

        login("anna", "123456");
        // tag() makes the text unique, so the row awaited below can only be the one this run
        // posted.
        String text = tag("好用");
        enter(box, text);
        await(() -> "评论成功".equals(lastToast()));
        // A successful send clears the input box.
        assertEquals("", box.getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.xlv_id_data_list);
        // Tapping a comment row puts the box into reply mode, and the hint names the comment's
        // author.
        awaitRow(list, comment(text)).performClick();
        assertEquals("回复  安娜", box.getHint().toString());
        enter(box, text + "!");
        View reply = awaitRow(list, comment(text + "!"));
        // The row names the replier and the one replied to, both the same logged-in user here.
        assertEquals("安娜回复安娜", ((TextView) reply.findViewById(R.id.detail_comment_id_user_name)).getText().toString());
    }

    /** The thread opens with its extras, retries after no network, answers in the thread and links to the post. */
    @Test
    public void replyThreadRetriesAnswersAndLinksToThePost() {
        login("anna", "123456");
        String tag = tag("楼层");
        try {
            BbsTest.publish(tag, "b3");
            String postId = myPosts(tag).get(0).getPostId();
            // A first reply is added directly through the future API, so the thread has content
            // when it opens.
            call(l -> OuerApplication.mOuerFuture.addComment(userId(), postId, "post", tag + "？", null, l));

            network(false);
            // A bare activity started only as the host for the dispatcher call.
            OuerDispatcher.goCommentReplyDetailActivity(start(Activity.class), "u2", "post", postId);
            CommentReplyDetailActivity thread = start(CommentReplyDetailActivity.class, nextStarted());
            View decor = thread.getWindow().getDecorView();
            View retry = decor.findViewById(R.id.base_net_id_retry);
            assertEquals(View.VISIBLE, retry.getVisibility());
            network(true);
            retry.performClick();
            TextView title = (TextView) decor.findViewById(R.id.comment_detail_id_title);
            // The thread's title matches the tag once the retried load has landed.
            await(() -> tag.equals(title.getText().toString()));

            ListView list = (ListView) thread.findViewById(R.id.xlv_id_data_list);
            awaitRow(list, reply(tag + "？"));
            enter((EditText) thread.findViewById(R.id.comments_id_edit_content), tag + "！");
            await(() -> "评论成功".equals(lastToast()));
            View row = awaitRow(list, reply(tag + "！"));
            assertEquals("安娜回复安娜", ((TextView) row.findViewById(R.id.detail_comment_id_user_name)).getText().toString());

            // Scrolls back to the top and lets the list settle before tapping the link to the
            // post.
            list.setSelection(0);
            idleFor(100);
            decor.findViewById(R.id.comment_detail_id_go_detail).performClick();
            assertStarted(PostActivity.class, "postId", postId);
        } finally {
            // Removes the post and comments this test created, whether or not it passed.
            deleteMine(tag);
        }
    }

    /** A load-more tried offline is asked again, not skipped; a comment posted after paging shows with page 1. */
    @Test
    public void commentsLoadTheMissedPageAndShowANewCommentAfterPaging() {
        login("anna", "123456");
        String tag = tag("翻页");
        try {
            BbsTest.publish(tag, "b3");
            String postId = myPosts(tag).get(0).getPostId();
            // Eleven comments, from tag0 to tag10, are more than one page holds: the newest,
            // tag10, is on page 1 and the oldest, tag0, only arrives after a load-more.
            for (int i = 0; i < 11; i++) {
                String text = tag + i;
                // text is a fresh local on each pass, so every lambda posts its own numbered
                // comment.
                call(l -> OuerApplication.mOuerFuture.addComment(userId(), postId, "post", text, null, l));
            }
            CommentActivity screen = startComments(postId, "post");
            ListView list = (ListView) screen.findViewById(R.id.xlv_id_data_list);
            awaitRow(list, comment(tag + "10"));
            // The first footer click fails for want of network; if the screen then moved on to the
            // following page, the second click would never bring tag0.
            network(false);
            HomeTest.footer(list).performClick();
            idleFor(300);
            network(true);
            HomeTest.footer(list).performClick();
            awaitRow(list, comment(tag + "0"));

            // A comment sent after paging must appear in the list, which reloads from page 1.
            enter((EditText) screen.findViewById(R.id.comments_id_edit_content), tag + "新");
            awaitRow(list, comment(tag + "新"));
        } finally {
            deleteMine(tag);
        }
    }

    /** A thread with no reply yet has nothing to answer: Enter sends nothing and keeps the text. */
    @Test
    public void emptyReplyThreadSendsNothing() {
        login("anna", "123456");
        String tag = tag("空楼");
        try {
            BbsTest.publish(tag, "b3");
            String postId = myPosts(tag).get(0).getPostId();
            OuerDispatcher.goCommentReplyDetailActivity(start(Activity.class), "u2", "post", postId);
            CommentReplyDetailActivity thread = start(CommentReplyDetailActivity.class, nextStarted());
            // This toast shows the thread came back with no replies.
            await(() -> "没有相关数据".equals(lastToast()));
            EditText box = (EditText) thread.findViewById(R.id.comments_id_edit_content);
            enter(box, tag + "！");
            idleFor(300);
            // The text stays in the box because nothing was sent.
            assertEquals(tag + "！", box.getText().toString());
        } finally {
            deleteMine(tag);
        }
    }

    /**
     * Goes through the dispatcher so the screen gets the app's own extras, then starts it from the
     * queued intent.
     */
    private static CommentActivity startComments(String id, String contentSpec) {
        OuerDispatcher.goCommentActivity(start(Activity.class), id, contentSpec, false);
        return start(CommentActivity.class, nextStarted());
    }

    /** Types the text and presses Enter, as the keyboard does. */
    private static void enter(EditText box, String text) {
        // Only a key-down is dispatched; the screen acts on that, and the short pause lets the
        // work it posts run.
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleFor(50);
    }

    /**
     * Matches only rows bound to a comment bean with exactly this text; other row types never
     * match.
     */
    private static Predicate<Object> comment(String text) {
        return o -> o instanceof InfoComment && text.equals(((InfoComment) o).getComment());
    }

    /**
     * Same as comment() but for the reply beans of the thread screen.
     */
    private static Predicate<Object> reply(String text) {
        return o -> o instanceof CommentReplyItem && text.equals(((CommentReplyItem) o).getReplyContent());
    }
}
