package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.ui.activity.MainTabActivity;

import org.junit.Test;

/** Widget rules the screens rest on that no screen job checks: the endless, self-turning banner pager. */
public class WidgetTest extends AppTest {

    /** The dot shown in focus: the one whose drawable differs from all the others. */
    private static int focused(ViewGroup dots) {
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
        await(() -> pager.getAdapter() != null && dots.getChildCount() > 2);
        int banners = dots.getChildCount();
        // Loop positions map onto the banners: the first banner sits at a multiple of their count.
        int at = pager.getCurrentItem();
        int dot = focused(dots);
        assertTrue(at >= banners);
        assertEquals(at % banners, dot);

        // On its own, on to the next banners, the indicator following.
        await(() -> pager.getCurrentItem() != at);
        assertTrue(pager.getCurrentItem() > at);
        assertEquals((dot + pager.getCurrentItem() - at) % banners, focused(dots));

        // A swipe back from the first banner shows the last one; on from the last, the first again.
        int firstBanner = at - dot;
        pager.setCurrentItem(firstBanner - 1);
        idleFor(100);
        assertEquals(banners - 1, focused(dots));
        pager.setCurrentItem(firstBanner + banners);
        idleFor(100);
        assertEquals(0, focused(dots));
    }
}
