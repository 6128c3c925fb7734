/*
 * Checks the VIP page reached from the me tab before and after a paid 1000 recharge. The grade
 * moves from the base level to the silver level, and the tip counts down to the next threshold.
 * assertVip reopens the page each time, so the second reading comes from a fresh load.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.WealthRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** My VIP grade from the me tab, following the total recharge. */
@RunWith(AppTestRunner.class)
public class UserVipActivityTest {

    @Test
    public void aPaidRechargeOf1000RaisesTheGradeToSilver() {
        AccountInfo user = Screens.signUp("13912120004");
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        // With nothing recharged, the tip asks for the full 1000 of the first threshold.
        assertVip(main, "普通会员级会员", "还需充值 1000币 达到 白银会员级会员");

        WealthRelation.getWealthRechargeableOrder(3L, null, WealthRelation.PayType.alipay, null).blockingFirst(); // the 1000元 card
        // The order counts toward the grade only once the test server marks it paid.
        AppTestRunner.server().markRechargePaid(user.getId());
        // 5000 for the gold level minus the 1000 paid leaves 4000 in the tip.
        assertVip(main, "白银会员级会员", "还需充值 4000币 达到 黄金会员级会员");
    }

    private static void assertVip(MainActivity main, String grade, String tip) {
        main.findViewById(R.id.main_me_member_view).performClick();
        UserVipActivity vip = startNext(UserVipActivity.class);
        TextView gradeView = vip.findViewById(R.id.user_vip_grade);
        // Waits on the grade text, which arrives after the page's load; the threshold list of 0,
        // 1000 and 5000 is checked once it has.
        idleUntil(() -> grade.equals(gradeView.getText().toString()));
        assertTrue(visibleTexts(vip.getWindow().getDecorView()).containsAll(Arrays.asList(grade, tip,
                "普通会员", "充值: 0币", "白银会员", "充值: 1000币", "黄金会员", "充值: 5000币")));
        // Finishing lets the next call open a new instance that loads again.
        vip.finish();
    }
}
