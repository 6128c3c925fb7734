/*
 * Walks the recharge page, reached from the me tab's balance, through its three payment routes,
 * then reads the bill and the new balance. A second test types an amount instead of picking a
 * card. The payment sheet is the DialogFragment tagged "label_recharge". Its pay button stays
 * disabled until the agreement choice is tapped, and each route is selected before pay is tapped.
 * Alipay orders reach the test server unpaid; markRechargePaid settles them and throws when no
 * order exists.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.nim.business.session.activity.P2PMessageActivity;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.http.request.WealthRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * Recharge from the me tab's balance (WeChat needs its app; offline goes to customer service; Alipay orders
 * stay unpaid until the test pays), then the bill.
 */
@RunWith(AppTestRunner.class)
public class WealthRechargeActivityTest {

    @Test
    public void alipayOrderPaidByTheTestRaisesTheBalanceAndShowsOnTheBill() {
        AccountInfo user = Screens.signUp("13912120001");
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.user_balance_view).performClick();
        WealthRechargeActivity recharge = startNext(WealthRechargeActivity.class);
        RecyclerView cards = recharge.findViewById(R.id.refresh_recycler_view);
        TextView intro = recharge.findViewById(R.id.wealth_recharge_intro);
        // The three cards and the introduction come from separate loads, so both are waited for
        // before any text is read.
        idleUntil(() -> cards.getChildCount() == 3 && intro.length() > 0);
        assertTrue(visibleTexts(recharge.getWindow().getDecorView())
                .containsAll(Arrays.asList("充值", "0.00", "60币", "300币", "1000币")));
        assertTrue(intro.getText().toString().startsWith("1元可充值1币")); // the server's recharge introduction, below the fold

        // Touches the row showing that amount, selecting the card that the submit then orders.
        Screens.touchRow(cards, "1000币", 0);
        recharge.findViewById(R.id.ewalth_recharg_submit).performClick();
        idleUntil(() -> recharge.getSupportFragmentManager().findFragmentByTag("label_recharge") != null);
        View sheet = ((DialogFragment) recharge.getSupportFragmentManager().findFragmentByTag("label_recharge")).getView();
        // The sheet shows the price in yuan for the card shown in coins.
        assertTrue(((TextView) sheet.findViewById(R.id.rechange_denomination)).getText().toString().contains("1000元"));
        View pay = sheet.findViewById(R.id.rechange_pay);
        // Stays disabled until the agreement choice below is tapped.
        assertFalse(pay.isEnabled());
        sheet.findViewById(R.id.recharge_treaty_choice).performClick();

        sheet.findViewById(R.id.wechat_pay_view).performClick();
        pay.performClick();
        // No WeChat app is installed under Robolectric, so this route stops at a toast before any
        // order is made.
        assertEquals("未安装微信客服端，请安装后再试...", ShadowToast.getTextOfLatestToast());
        // The WeChat attempt created no order, so the server refuses to mark one paid.
        assertThrows(IllegalStateException.class, () -> AppTestRunner.server().markRechargePaid(user.getId()));

        sheet.findViewById(R.id.recharge_entity_view).performClick(); // offline, through customer service
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the pay button's double-tap guard
        pay.performClick();
        // peekNextStartedActivity leaves the intent queued for startNext; String.valueOf turns the
        // null seen before the start into "null", which fails the check.
        idleUntil(() -> String.valueOf(shadowOf(recharge.getApplication()).peekNextStartedActivity()).contains("P2PMessageActivity"));
        P2PMessageActivity chat = startNext(P2PMessageActivity.class); // with the staff member the server assigned
        // The chat's title must name the same customer service the server returns for this user.
        assertEquals(ChatRelation.checkMyCustomerService().blockingFirst().getName(),
                ((TextView) chat.findViewById(R.id.bar_title_name)).getText().toString());
        chat.finish();

        sheet.findViewById(R.id.alipay_pay_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pay.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the "支付中..." dialog shows until the order arrives
        // The fragment tagged "recharge_alipay" goes away once the order has come back, so the
        // order exists before it is paid.
        idleUntil(() -> recharge.getSupportFragmentManager().findFragmentByTag("recharge_alipay") == null);
        AppTestRunner.server().markRechargePaid(user.getId());

        recharge.finish();
        main.findViewById(R.id.main_me_bill_view).performClick();
        MeBillActivity bill = startNext(MeBillActivity.class);
        RecyclerView rows = bill.findViewById(R.id.refresh_recycler_view);
        // One row for the recharge and one for its bonus.
        idleUntil(() -> rows.getChildCount() == 2);
        // The 1000 recharge brings a bonus of 50.00, listed as its own row.
        assertTrue(visibleTexts(rows).containsAll(Arrays.asList("充值赠送", "#充值1000元赠送", "50.00", "充值", "#充值1000元", "1000.00")));

        main.findViewById(R.id.user_balance_view).performClick();
        WealthRechargeActivity again = startNext(WealthRechargeActivity.class);
        TextView balance = again.findViewById(R.id.mine_surplus);
        // A new page instance reloads the balance: 1000 paid plus the 50 bonus gives 1050.00.
        idleUntil(() -> "1050.00".equals(balance.getText().toString()));
    }

    @Test
    public void aTypedAmountIsOrderedAndPaidAsTyped() {
        AccountInfo user = Screens.signUp("13912120007");
        // Built directly rather than from the me tab, since only the ordering path is exercised
        // here.
        WealthRechargeActivity recharge = Robolectric.buildActivity(WealthRechargeActivity.class).setup().get();
        // A typed amount replaces choosing a card.
        Screens.type(recharge, R.id.wealth_recharge_input, "88");
        recharge.findViewById(R.id.ewalth_recharg_submit).performClick();
        View sheet = Screens.dialog(recharge, "label_recharge");
        sheet.findViewById(R.id.recharge_treaty_choice).performClick();
        sheet.findViewById(R.id.alipay_pay_view).performClick();
        sheet.findViewById(R.id.rechange_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> recharge.getSupportFragmentManager().findFragmentByTag("recharge_alipay") == null);
        AppTestRunner.server().markRechargePaid(user.getId()); // refused before: no order was made
        // The expected 8800 is the typed 88 times 100, the unit in which the wealth info reports
        // its money.
        assertEquals(8800, WealthRelation.getWealthInfo().blockingFirst().getMoney());
    }
}
