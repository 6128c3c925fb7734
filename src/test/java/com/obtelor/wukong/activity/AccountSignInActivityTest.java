/*
 * Checks the daily check-in screen opened from the me tab on a freshly signed-up account. It waits
 * for a zero-day count and the three streak rewards, then checks in once and expects one day, a
 * disabled button and a tip dialog. Tapping the seven-day reward is refused. The one-day reward
 * shows a success dialog, and a second tap on it is refused as already claimed. The coupon list
 * API then confirms that the reward reached the account.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.CouponBean;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.CouponRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The daily check-in from the me tab, then the streak reward that gives its coupon. */
@RunWith(AppTestRunner.class)
public class AccountSignInActivityTest {

    @Test
    public void checkInOnceThenClaimTheOneDayReward() {
        Screens.signUp("13912120003");
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.main_me_change_view).performClick();
        AccountSignInActivity signIn = startNext(AccountSignInActivity.class);
        TextView days = signIn.findViewById(R.id.signin_day);
        TextView action = signIn.findViewById(R.id.accound_signin_action);
        RecyclerView rewards = signIn.findViewById(R.id.signin_welfare_content);
        // The day count and the reward rows load separately, so one wait covers both; three rows
        // means one per streak length listed below.
        idleUntil(() -> "0天".equals(days.getText().toString()) && rewards.getChildCount() == 3);
        assertTrue(visibleTexts(signIn.getWindow().getDecorView()).containsAll(Arrays.asList(
                "每日签到", "签到", "2元优惠券", "连续签到1天", "10元优惠券", "连续签到7天", "20元优惠券", "连续签到15天")));

        action.performClick();
        idleUntil(() -> "已签到".equals(action.getText().toString()));
        // The count moves from zero to one day after a single check-in.
        assertEquals("1天", days.getText().toString());
        // After use the check-in button is disabled, and a tip dialog is attached under its tag.
        assertFalse(action.isEnabled());
        assertNotNull(signIn.getSupportFragmentManager().findFragmentByTag("label_tip_user_sign"));

        rewards.getChildAt(1).performClick(); // 7 days: not reached yet
        idleUntil(() -> "连续签到7天才能领取".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 is the one-day reward, the only one a single check-in reaches; claiming it
        // attaches the success dialog awaited next.
        rewards.getChildAt(0).performClick();
        idleUntil(() -> signIn.getSupportFragmentManager().findFragmentByTag("label_tip_coupon_receive_success") != null);
        // The repeat tap is checked without idling, so its already-claimed toast must appear at
        // once.
        rewards.getChildAt(0).performClick();
        assertEquals("领取过了", ShadowToast.getTextOfLatestToast());

        // The first coupon returned for the account must be the check-in reward's coupon.
        List<CouponBean> unused = CouponRelation.getUserCouponArray(1, 1, 10, 0).blockingFirst();
        assertEquals("签到奖励券", unused.get(0).getName());
    }
}
