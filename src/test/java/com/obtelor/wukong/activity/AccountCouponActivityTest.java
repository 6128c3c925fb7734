/*
 * Drives the coupon screen from the me tab of the main screen and checks what claiming a coupon
 * changes. The test waits until the indicator titles show counts of three, zero and zero and the
 * first page's list has three rows. It then claims the first row and expects the counts to become
 * two, one and zero, with a success tip shown. Last, it switches to the second tab and expects the
 * claimed coupon there without a claim button. The list helper reaches each page's RecyclerView
 * through the pager adapter's fragment for that index.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.calberia.modular.MagicIndicator;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** My coupons from the me tab: the three states with their counts, claiming one. */
@RunWith(AppTestRunner.class)
public class AccountCouponActivityTest {

    @Test
    public void claimingACouponMovesItFromUncollectedToUnused() {
        Screens.signUp("13912120002");
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.main_me_discount_view).performClick();
        AccountCouponActivity coupons = startNext(AccountCouponActivity.class);
        MagicIndicator tabs = coupons.findViewById(R.id.coupon_indicator);
        ViewPager pager = coupons.findViewById(R.id.coupon_pager);
        RecyclerView uncollected = list(pager, 0);
        // Titles and rows are awaited together, so the assertions below never run against a list
        // that is still filling in.
        idleUntil(() -> visibleTexts(tabs).equals(Arrays.asList("待领取(3)", "待使用(0)", "已使用(0)"))
                && uncollected.getChildCount() == 3);
        // containsAll ignores order and position, so these texts may come from any of the three
        // rows.
        assertTrue(visibleTexts(uncollected).containsAll(Arrays.asList(
                "5币", "新人立减券", "满0币可用", "永久有效", "领取", "10币", "课程满减券", "满50币可用", "有效期至 2030/12/31", "服务满减券")));

        // Only the first row's claim button is tapped, so exactly one coupon moves: the first
        // count drops from 3 to 2 and the second rises from 0 to 1.
        Screens.tap(uncollected.getChildAt(0).findViewById(R.id.coupon_choose_receive));
        idleUntil(() -> visibleTexts(tabs).equals(Arrays.asList("待领取(2)", "待使用(1)", "已使用(0)")));
        // The adapter's item count reflects the data set directly, independent of how many child
        // views are laid out.
        assertEquals(2, uncollected.getAdapter().getItemCount());
        // The tip only has to exist under this tag; its contents are not checked.
        assertNotNull(coupons.getSupportFragmentManager().findFragmentByTag("label_tip_coupon_receive_success"));

        ((CommonNavigator) tabs.getNavigator()).getTitleContainer().getChildAt(1).performClick(); // the 待使用 tab
        RecyclerView unused = list(pager, 1);
        // The scroll is advanced on every pass, so the pager can settle on the second page before
        // its rows are counted.
        idleUntil(() -> {
            pager.computeScroll(); // a frame of the pager's scroll, as drawing would run it
            return unused.getChildCount() == 1 && visibleTexts(unused).contains("新人立减券");
        });
        assertFalse(visibleTexts(unused).contains("领取")); // no claim button once claimed
    }

    /** The list on the pager's page at that index (all three pages stay created). */
    private static RecyclerView list(ViewPager pager, int index) {
        // getItem is expected to return the live fragment for the page; if that fragment had no
        // view yet, getView would return null and the lookup would fail the test.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.refresh_recycler_view);
    }
}
