/*
 * Tests of search on two screens: Search2Activity, with its info, post and product lists in one
 * layout, and SearchActivity, with one fragment per tab. Both take a keyword from the same text
 * box and search button, so one query helper serves both. Results are read as titles from each
 * list's wrapped adapter, and load-more is a tap on the footer. Info comes in pages of 10, so "。"
 * shows 10 at first and 12 after one load-more.
 */
package com.torbeno.android.imei.ui;

import static com.torbeno.android.imei.ui.ContentTest.host;
import static com.torbeno.android.imei.ui.TrialTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.base.SearchInfoItem;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.activity.InfomationActivity;
import com.torbeno.android.imei.ui.activity.Search2Activity;
import com.torbeno.android.imei.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search in three tabs, and the other-version tabbed search screen. */
public class SearchTest extends AppTest {

    @Test
    public void searchListsThreeTabsLoadsMoreAndStartsOverOnANewQuery() {
        // host() gives the activity that the dispatcher starts the search from.
        OuerDispatcher.goSearchActivity(host());
        Search2Activity search = start(Search2Activity.class, nextStarted());
        ListView info = search.findViewById(R.id.xlv_id_data_info);
        ListView post = search.findViewById(R.id.xlv_id_data_post);
        ListView product = search.findViewById(R.id.xlv_id_data_product);

        // a blank keyword asks nothing
        query(search, "  ");
        idleFor(300);
        // A search for a word that matches nothing gives a no-data toast, so zero toasts means no
        // search was sent.
        assertEquals(0, ShadowToast.shownToastCount());

        query(search, "。");
        // "。" matches many seed entries: the first info page is full at 10, and all 8 matching
        // products fit on one page.
        await(() -> titles(info).size() == 10 && titles(product).size() == 8 && titles(post).size() > 0);
        assertTrue(titles(product).contains("玫瑰保湿精华液 30ml"));
        loadMore(info);
        await(() -> titles(info).size() == 12);

        // Enter runs a new query from its first page
        EditText box = search.findViewById(R.id.search_id_content);
        box.setText("口红");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The result lists must equal the new results alone, which shows that the old rows were
        // replaced, not appended to.
        await(() -> titles(product).equals(List.of("水润丝绒口红")));
        await(() -> titles(info).size() == 2);
        assertTrue(titles(info).contains("口红色号怎么选"));
        assertTrue(titles(post).contains("平价口红试色"));

        clickText(search, "资讯");
        // Positions count header rows, because getAdapter returns the wrapping adapter; the view
        // is built and clicked to open the article.
        info.getAdapter().getView(1, null, info).performClick();
        assertEquals(InfomationActivity.class.getName(), nextStarted().getComponent().getClassName());

        query(search, "没有这个词");
        // When nothing matches, each tab shows its own no-data toast.
        await(() -> ShadowToast.showedToast("没有关于资讯数据") && ShadowToast.showedToast("没有关于帖子数据")
                && ShadowToast.showedToast("没有关于商品数据"));
    }

    @Test
    public void otherVersionSearchTabsFollowTheBroadcastWithoutDuplicates() {
        SearchActivity search = start(SearchActivity.class);
        // Each tab's fragment holds its own list with the same id, so the list is found inside
        // that fragment's view.
        ListView info = search.getFragmentAtIndex(0).getView().findViewById(R.id.xlv_id_data_list_2);
        ListView post = search.getFragmentAtIndex(1).getView().findViewById(R.id.xlv_id_data_list_2);

        query(search, " ");
        idleFor(300);
        assertEquals(0, ShadowToast.shownToastCount());

        query(search, "。");
        await(() -> titles(info).size() == 10);
        loadMore(info);
        await(() -> titles(info).size() == 12);

        // a new search starts at page 1; the post tab searches posts
        query(search, "口红");
        await(() -> titles(info).size() == 2 && titles(post).contains("平价口红试色"));
        // The post tab holds only post titles, so an article title must not show up there.
        assertFalse(titles(post).contains("口红色号怎么选"));
        // After a pull-down refresh and a full second, the info list still has 2 rows, not a
        // duplicated 4.
        pullDown(info);
        idleFor(1000);
        assertEquals(2, titles(info).size());

        search.setCurrentTab(2);
        // The product list is read only after switching to tab 2.
        ListView product = search.getFragmentAtIndex(2).getView().findViewById(R.id.xlv_id_data_list_2);
        await(() -> titles(product).equals(List.of("水润丝绒口红")));
    }

    @Test
    public void otherVersionSearchAsksForAPageAgainAfterNoNetwork() {
        SearchActivity search = start(SearchActivity.class);
        ListView info = search.getFragmentAtIndex(0).getView().findViewById(R.id.xlv_id_data_list_2);
        query(search, "。");
        await(() -> titles(info).size() == 10);
        BbsTest.network(false);
        loadMore(info);
        // The offline load-more shows the no-network toast; the next try online must fetch page
        // two, giving 12 rows.
        await(() -> "网络不可用，请检查网络设置".equals(lastToast()));
        BbsTest.network(true);
        loadMore(info);
        await(() -> titles(info).size() == 12);
    }

    /** A load-more tried offline is asked again, not skipped. */
    @Test
    public void searchLoadMoreAfterNoNetworkFetchesTheMissedPage() {
        OuerDispatcher.goSearchActivity(host());
        Search2Activity search = start(Search2Activity.class, nextStarted());
        ListView info = search.findViewById(R.id.xlv_id_data_info);
        query(search, "。");
        await(() -> titles(info).size() == 10);
        BbsTest.network(false);
        loadMore(info);
        // This screen is not checked for a toast, so a fixed idle lets the offline try finish.
        idleFor(300);
        BbsTest.network(true);
        loadMore(info);
        await(() -> titles(info).size() == 12);
    }

    /**
     * Both screens use the same ids for the text box and the search button.
     */
    private static void query(Activity search, String key) {
        ((EditText) search.findViewById(R.id.search_id_content)).setText(key);
        search.findViewById(R.id.search_id_right).performClick();
    }

    /** The titles the list holds, without its header and footer rows. */
    private static List<String> titles(ListView list) {
        // getCount of the wrapped adapter leaves out header and footer rows; items on every tab
        // are read as SearchInfoItem.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            titles.add(((SearchInfoItem) adapter.getWrappedAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Taps the list's footer ("查看更多"). */
    private static void loadMore(ListView list) {
        // The last position of the wrapping adapter is the footer; building it with a null
        // convertView and clicking it starts the load.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Pulls the list down from its top and lets go. */
    private static void pullDown(ListView list) {
        // All events share one timestamp: down at y=10, nine moves from 60 to 460 in steps of 50,
        // then up at 460, a drag of 450px.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 460, 0));
    }
}
