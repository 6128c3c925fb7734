/*
 * Walks a live's purchase flow from the home tab against the test server. The first test enters a
 * private live's password, reserves a live that has not begun, pays for an on-air live from the
 * balance, then opens its room and the room's introduction page. The second shows that a balance
 * too small to pay turns the buy tap into a recharge prompt. The third drives the loader screen,
 * which turns a live id into the purchase screen or a toast. homeLives waits for the three seeded
 * lives in a fixed order, so the positions passed to open refer to that order.
 */
package com.obtelor.wukong.activity;

import static org.robolectric.Shadows.shadowOf;
import static com.obtelor.wukong.Screens.clickLater;
import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.module.resource.base.dialog.CustomDialogLabel;
import com.obtelor.wukong.activity.detail_loading.LoadingLiveDetail;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.nimlive.activity.LiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A live from the home tab: a private live's password, a reservation, buying from the balance, then its room and its introduction. */
@RunWith(AppTestRunner.class)
public class LiveBuyActivityTest {

    @Test
    public void unlocksReservesBuysAndJoinsTheRoom() {
        // The balance is kept in hundredths: 310币 is read back below as 31000.
        Screens.signUpWithBalance("13900000039"); // 310币
        RecyclerView lives = homeLives();

        LiveBuyActivity secret = open(lives, 2); // 生涯规划小班课: private, not begun
        idleUntil(() -> secret.findViewById(R.id.live_buy_secret_input_view).isShown());
        Screens.assertShown(secret, R.id.dialog_trade_buy_tip_background, R.id.dialog_trade_buy_tip_close, R.id.live_buy_secret_input);
        Screens.type(secret, R.id.live_buy_secret_input, "1234");
        // A wrong password keeps the input open and only toasts the error.
        clickLater(secret.findViewById(R.id.live_buy_secret_input_ok));
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
        Screens.type(secret, R.id.live_buy_secret_input, "8888");
        clickLater(secret.findViewById(R.id.live_buy_secret_input_ok));
        TextView reserve = secret.findViewById(R.id.live_buy_tips);
        assertEquals("立即预约", reserve.getText().toString());
        // Reserving goes to the server, so the test waits for the label to change rather than
        // checking it at once.
        clickLater(reserve);
        idleUntil(() -> "预约成功".equals(reserve.getText().toString()));
        secret.finish();

        LiveBuyActivity onAir = open(lives, 0); // 分数线估算实战: on air, 20币
        TextView buy = onAir.findViewById(R.id.course_buy_event);
        idleUntil(buy::isShown);
        Screens.assertShown(onAir, R.id.dialog_trade_buy_tip_choice_view, R.id.course_buy_discount_choice_cost);
        assertEquals("确认支付 20 币", buy.getText().toString());
        clickLater(buy);
        TextView enter = onAir.findViewById(R.id.live_buy_tips);
        // After payment the same label becomes the enter-room prompt, which shows the purchase
        // went through.
        idleUntil(() -> "直播中,进入直播".equals(enter.getText().toString()));
        // readable: its yellow text is not on a yellow fill
        assertNotEquals(enter.getCurrentTextColor(), Screens.fill(enter));
        // In hundredths, the 20币 price is 2000, so 31000 - 2000 = 29000 must remain on the server.
        assertEquals(31000 - 2000, WealthRelation.getWealthInfo().blockingFirst().getMoney());
        clickLater(enter);
        LiveRoomActivity room = Screens.startNext(LiveRoomActivity.class);
        // Entering the room finishes the purchase screen.
        assertTrue(onAir.isFinishing());

        // The room's title arrow opens the live's introduction: its teacher and its buyers.
        idleUntil(() -> room.findViewById(R.id.live_bar_title_more) != null);
        room.findViewById(R.id.live_bar_title_more).performClick();
        LiveIntroduceActivity intro = Screens.startNext(LiveIntroduceActivity.class);
        RecyclerView buyers = intro.findViewById(R.id.live_detail_join_array);
        // Waits until the introduction's data has arrived: at least one buyer and the teacher's
        // name.
        idleUntil(() -> buyers.getAdapter().getItemCount() > 0 && "张老师".contentEquals(((TextView) intro.findViewById(R.id.live_detail_teacher_name)).getText()));
        Screens.assertShown(intro, R.id.live_detail_cover, R.id.live_detail_title, R.id.live_detail_subtitle, R.id.live_detail_join,
                R.id.live_detail_join_array);
        // The viewer count must be a positive number without a leading zero: "观看人数: 12人" matches,
        // but "观看人数: 0人" does not.
        assertTrue(((TextView) intro.findViewById(R.id.live_detail_join)).getText().toString().matches("观看人数: [1-9]\\d*人"));
        View content = intro.findViewById(R.id.live_detail_content);
        content.requestRectangleOnScreen(new Rect(0, 0, content.getWidth(), content.getHeight()), true); // scrolled to the end
        Screens.assertShown(intro, R.id.live_detail_time, R.id.live_detail_teacher_avatar, R.id.live_detail_teacher_jp, R.id.live_detail_content);
        assertTrue(Screens.visibleTexts(intro.findViewById(android.R.id.content)).containsAll(Arrays.asList(
                "一起估算今年分数线", "张老师", "升学规划师", "用近三年的位次估算今年的分数线，现场答疑。")));
    }

    @Test
    public void aShortBalanceOffersTheRecharge() {
        // A fresh account has no balance, so the 20币 price cannot be paid.
        Screens.signUp("13900000396"); // 0币
        LiveBuyActivity onAir = open(homeLives(), 0);
        TextView buy = onAir.findViewById(R.id.course_buy_event);
        idleUntil(buy::isShown);
        clickLater(buy);
        // Screens.dialog finds the recharge warning by its label.
        View warning = Screens.dialog(onAir, CustomDialogLabel.rechargeWarning.getLabel());
        assertEquals("您的余额不足,请先充值再购买!", ((TextView) warning.findViewById(R.id.view_warning_content)).getText().toString());
        warning.findViewById(R.id.view_warning_sure).performClick();
        // Confirming the warning sends the user to recharge and closes the purchase screen.
        Screens.nextIntent(WealthRechargeActivity.class);
        assertTrue(onAir.isFinishing());
        // After the refused purchase, the server must still report live 3 as not bought.
        assertFalse(LiveRelation.checkLiveBuyState(3L).blockingFirst().isBought());
    }

    @Test
    public void theLoaderOpensALiveByItsIdOrSaysWhyNot() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        // Id "3" exists: the loader finishes and passes the same id on as a string extra.
        LoadingLiveDetail loader = load("3");
        idleUntil(loader::isFinishing);
        assertEquals("3", Screens.nextIntent(LiveBuyActivity.class).getStringExtra(LiveBuyActivity.INTENT_EXTRA_LIVE_KEY));
        // Id "99" does not resolve: the loader finishes without starting anything and toasts the
        // server's error, whose text begins with the status 400.
        LoadingLiveDetail missing = load("99");
        idleUntil(missing::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 400"));
    }

    private static LoadingLiveDetail load(String liveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingLiveDetail.class).putExtra(LoadingLiveDetail.BUNDLE_LIVE_ID, liveId);
        // setup() runs create, start and resume, so the loader begins its request at once.
        return Robolectric.buildActivity(LoadingLiveDetail.class, intent).setup().get();
    }

    /** Signed in, the home tab's live rooms, the one on air first. */
    public static RecyclerView homeLives() {
        MainActivity main = Screens.startMain();
        RecyclerView lives = Screens.page(main.findViewById(R.id.main_pager), 0).findViewById(R.id.home_chat_room_view);
        // Waiting on the exact title order also fixes the positions that open uses: 0 is on air,
        // and 2 is the private live.
        idleUntil(() -> Screens.titles(lives).equals(Arrays.asList("分数线估算实战", "志愿填报答疑直播", "生涯规划小班课")));
        return lives;
    }

    /** Taps the live room's cell, which opens its purchase screen. */
    public static LiveBuyActivity open(RecyclerView lives, int position) {
        Screens.tapRow(lives, position);
        // Returns the purchase screen that the tap starts.
        return Screens.awaitNext(LiveBuyActivity.class);
    }
}
