/*
 * Checks widget behaviour directly on the widgets. It covers the home banner pager's endless
 * looping and its dot indicator, and the index bookkeeping of three tab strips after tabs are
 * inserted or removed. It also covers showing the top bar's right menus again after hiding them,
 * the left text button, and BaseTabFragment's right image listener. focused reads the indicator by
 * finding the one dot whose background differs, so tests compare positions without knowing the
 * drawables. Each test builds its own activity and views, so no state carries over.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.almevel.news.R;
import com.torbeno.android.actionbar.widget.ActionBar;
import com.torbeno.android.actionbar.widget.MenuTab;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.ui.activity.AboutUsActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.base.BaseTabFragment;
import com.torbeno.android.imei.ui.widget.TabView;
import com.torbeno.android.imei.ui.widget.WfTabView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Widget rules the screens rest on that no screen job checks: the endless, self-turning banner pager, the tab strips
 *  and the top bars. */
public class WidgetTest extends AppTest {

    /** The dot shown in focus: the one whose drawable differs from all the others. */
    private static int focused(ViewGroup dots) {
        // Backgrounds are compared by instance, not by content, so this relies on the unfocused
        // dots sharing one Drawable. With only two dots both differ from the other and the first
        // would win, which is why the banner test waits for more than two.
        for (int i = 0; i < dots.getChildCount(); i++) {
            boolean unique = true;
            for (int k = 0; k < dots.getChildCount(); k++) {
                unique &= k == i || dots.getChildAt(k).getBackground() != dots.getChildAt(i).getBackground();
            }
            if (unique) {
                return i;
            }
        }
        return -1;
    }

    /** Home's top banner (LoopViewPager over HomeTopBannerAdapter): turns on its own, and runs on past either end. */
    @Test
    public void homeBannerTurnsOnItsOwnAndLoopsPastEitherEnd() {
        MainTabActivity main = start(MainTabActivity.class);
        ViewPager pager = main.findViewById(R.id.home_topbanner_id_img_pager);
        ViewGroup dots = main.findViewById(R.id.home_topbanner_id_indicator);
        // Both conditions are needed: an adapter to read positions from, and over two dots so
        // focused can tell the focused one apart.
        await(() -> pager.getAdapter() != null && dots.getChildCount() > 2);
        int banners = dots.getChildCount();
        // Loop positions map onto the banners: the first banner sits at a multiple of their count.
        int at = pager.getCurrentItem();
        int dot = focused(dots);
        // The pager starts at a loop position of at least the banner count, so there is room to
        // swipe back from the first banner. For example, with 4 banners a start at 8 maps to dot
        // 0.
        assertTrue(at >= banners);
        assertEquals(at % banners, dot);

        // On its own, on to the next banners, the indicator following.
        await(() -> pager.getCurrentItem() != at);
        assertTrue(pager.getCurrentItem() > at);
        // Pages advanced map onto dots modulo the count: with 4 banners, at 8, dot 0 and the pager
        // now at 9, the expected dot is (0 + 9 - 8) % 4 = 1.
        assertEquals((dot + pager.getCurrentItem() - at) % banners, focused(dots));

        // A swipe back from the first banner shows the last one; on from the last, the first again.
        int firstBanner = at - dot;
        pager.setCurrentItem(firstBanner - 1);
        // The indicator follows page changes, so the looper runs before the dots are read.
        idleFor(100);
        assertEquals(banners - 1, focused(dots));
        pager.setCurrentItem(firstBanner + banners);
        idleFor(100);
        assertEquals(0, focused(dots));
    }

    /** Tab strips (TabView, WfTabView, the action bar's tabs) keep clicks and selection on the right tab when tabs
     *  are inserted before others or removed. */
    @Test
    public void tabStripsFollowTabsInsertedAndRemoved() {
        Activity activity = start(Activity.class);
        List<Integer> heard = new ArrayList<>();

        TabView tabs = new TabView(activity);
        View a = new View(activity), b = new View(activity), c = new View(activity);
        // The listener gets an Integer, so heard records, in order, each value the strip reports.
        tabs.addTab(a, heard::add);
        tabs.addTab(b, heard::add);
        // c is inserted at index 0, giving c, a, b, so b is now index 2.
        tabs.addTab(c, heard::add, 0);
        // Clearing drops anything recorded while adding tabs, so only the click's calls are
        // checked.
        heard.clear();
        b.performClick();
        assertTrue(b.isSelected() && !a.isSelected() && !c.isSelected());
        assertEquals(List.of(2, 1), heard);
        // Removing c leaves a, b; a click on a must select a and clear b, so indices must have
        // shifted down.
        tabs.removeTabAt(0);
        a.performClick();
        assertTrue(a.isSelected() && !b.isSelected());

        WfTabView wf = new WfTabView(activity);
        View d = new View(activity), e = new View(activity), f = new View(activity);
        wf.addTab(d, null);
        wf.addTab(e, null);
        wf.addTab(f, null, 0);
        // WfTabView reacts to a touch-down rather than a click; a null listener is allowed.
        e.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(e.isSelected() && !d.isSelected() && !f.isSelected());
        wf.removeTabAt(0);
        d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(d.isSelected() && !e.isSelected());

        ActionBar bar = new ActionBar(activity);
        MenuTab t0 = new MenuTab(activity), t1 = new MenuTab(activity), t2 = new MenuTab(activity);
        bar.addTab(t0);
        bar.addTab(t1);
        // t2 goes first, giving t2, t0, t1, so t1 is the last tab when it is selected and then
        // removed.
        bar.addTab(t2, 0);
        t1.getView().performClick();
        assertTrue(t1.getView().isSelected() && !t0.getView().isSelected() && !t2.getView().isSelected());
        // The selected last tab goes; a click on another still selects it.
        bar.removeTab(t1);
        t2.getView().performClick();
        assertTrue(t2.getView().isSelected());
    }

    /** The top bar's right text and images show again after being hidden; a text back button keeps its row when
     *  the title goes. */
    @Test
    public void topBarRightMenusShowAgainAndTextBackOutlivesTitle() {
        AboutUsActivity about = start(AboutUsActivity.class);
        ActionBar bar = about.findViewById(R.id.base_top_id_actionbar);
        about.showRightTxt("Edit", null);
        about.showRightImg(R.drawable.common_back, null);
        about.showRightImg2(R.drawable.common_back, null);
        // The count taken with all three right items shown must not grow when they are hidden and
        // shown again, so showing again must not add menus.
        int menus = bar.getMenuCount();
        about.hideRightTxt();
        about.hideRightImg();
        about.hideRightImg2();
        about.showRightTxt("Edit", null);
        about.showRightImg(R.drawable.common_back, null);
        about.showRightImg2(R.drawable.common_back, null);
        assertEquals(menus, bar.getMenuCount());
        assertTrue(texts(about).contains("Edit"));

        // All menus are removed so the left button is built fresh before the title is hidden.
        bar.removeAllMenus();
        about.showLeft(R.drawable.common_back, "Back");
        about.hideTitle();
        assertTrue(texts(about).contains("Back"));
    }

    /** A tab screen whose subclass sets the right tab image's listener. */
    public static class RightTapTabs extends BaseTabFragment {
        /**
         * Set only by the listener that initTabs installs.
         */
        boolean tapped;

        @Override
        protected void initViews() {
        }

        @Override
        protected void initTop() {
        }

        @Override
        protected void initTabs() {
            showTabRight(R.drawable.common_back);
            // The listener is assigned after showTabRight, so a tap must use the field's value at
            // tap time, not one captured when the image was shown.
            mTabRightListener = () -> tapped = true;
        }
    }

    /** BaseTabFragment: a tap on the right tab image reaches the listener its subclass set. */
    @Test
    public void tabFragmentRightImageTapReachesListener() {
        FragmentActivity host = start(FragmentActivity.class);
        RightTapTabs tabs = new RightTapTabs();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commit();
        // Running the pending transaction now makes the fragment's view exist on the next line.
        host.getSupportFragmentManager().executePendingTransactions();
        tabs.getView().findViewById(R.id.base_id_tab_right_img).performClick();
        assertTrue(tabs.tapped);
    }
}
