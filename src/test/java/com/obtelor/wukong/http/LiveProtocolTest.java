/*
 * Checks lives through the app's requests and parsing. A live is bought once from the balance,
 * with a coupon taken off the price, and reserving works only for a live that has not begun. Gifts
 * are paid from the balance and totalled per giver and per live, with the biggest giver ranked
 * first. Money is counted in hundredths of a 币: 31000 is 310币 and 990 is 9.9币.
 */
package com.obtelor.wukong.http;

import static com.obtelor.wukong.Screens.refusal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.LiveItem;
import com.obtelor.wukong.bean.TeacherInfo;
import com.obtelor.wukong.bean.UserGiftGiveTops;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.http.request.GiftRelation;
import com.obtelor.wukong.http.request.LiveOrderControllerRelation;
import com.obtelor.wukong.http.request.LiveOrderDetailControllerRelation;
import com.obtelor.wukong.http.request.LiveRelation;
import com.obtelor.wukong.http.request.WealthRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import io.reactivex.Observable;

/** Lives as the app's requests and parsing see them: the detail, buying, reserving, the buyers, gifts and their totals. */
@RunWith(AppTestRunner.class)
public class LiveProtocolTest {

    @Test
    public void aLiveIsBoughtOnceFromTheBalanceLessACoupon() {
        // This account starts with no balance, so its purchase below must fail.
        long me = Screens.register("13900000391", Screens.SEEDED_PASSWORD).getId();
        Screens.signIn("13900000391", Screens.SEEDED_PASSWORD);
        // The detail comes as a raw JSON string whose data and teacher keys are read separately.
        JSONObject detail = JSONObject.parseObject(LiveRelation.getLiveDetail(2L).blockingFirst()); // as LiveBuyPresenterImpl reads it
        LiveItem live = detail.getObject("data", LiveItem.class);
        assertEquals("8888", live.getSecret()); // the screen checks the password itself
        assertEquals("生涯规划师", detail.getObject("teacher", TeacherInfo.class).getExtra().getJobPosition());
        assertEquals(400, refusal(LiveRelation.getLiveDetail(99L)).getCode());

        // With no balance the purchase is refused, and the live stays unbought.
        assertEquals(400, refusal(buy(me, 2L, null)).getCode()); // 9.9币 short: 410
        assertFalse(LiveRelation.checkLiveBuyState(2L).blockingFirst().isBought());
        long rich = Screens.signUpWithBalance("13900000392").getId();
        CouponRelation.getUserCouponReceive(1L).blockingFirst(); // 5币 off
        // The coupon just received is the first one listed, and its id is passed to the purchase.
        Long coupon = CouponRelation.getUserCouponArray(1, 1, 10, 0).blockingFirst().get(0).getId();
        buy(rich, 2L, coupon).blockingFirst();
        // 31000 - 990 + 500 = 30510: the 9.9币 price less the 5币 coupon leaves 4.9币 paid.
        assertEquals(31000 - 990 + 500, WealthRelation.getWealthInfo().blockingFirst().getMoney());
        assertTrue(LiveRelation.checkLiveBuyState(2L).blockingFirst().isBought());
        assertEquals(400, refusal(buy(rich, 2L, null)).getCode()); // bought already
        // The refused second purchase leaves the balance at 30510.
        assertEquals(31000 - 990 + 500, WealthRelation.getWealthInfo().blockingFirst().getMoney());
        // The buyer list for live 2 puts the latest purchase first, which is this account's.
        assertEquals("生涯规划小班课", LiveRelation.getLiveBuyArray(2L, null, 10, 0).blockingFirst().get(0).getLive().getTitle()); // the latest buyer first
    }

    @Test
    public void onlyALiveNotBegunIsReserved() {
        Screens.signUp("13900000393");
        // Live 3 is on air, so reserving it is refused.
        assertEquals(400, refusal(LiveRelation.subscribeLive(3L)).getCode()); // on air
        LiveRelation.subscribeLive(1L).blockingFirst();
        // Reserving the same live twice is accepted, not refused.
        LiveRelation.subscribeLive(1L).blockingFirst();
        // A reservation marks the live as reserved without marking it bought; live 2 stays
        // unreserved.
        assertTrue(LiveRelation.checkLiveBuyState(1L).blockingFirst().isDating());
        assertFalse(LiveRelation.checkLiveBuyState(1L).blockingFirst().isBought());
        assertFalse(LiveRelation.checkLiveBuyState(2L).blockingFirst().isDating());
    }

    @Test
    public void giftsArePaidAndCountedPerGiver() {
        long me = Screens.signUpWithBalance("13900000394").getId(); // 310币
        // The live's total across all givers (null) is read first, so the increase can be checked
        // without knowing what was given before.
        long before = GiftRelation.giveCensusGift(1L, null).blockingFirst();
        give(me, 4L, 3L).blockingFirst(); // 3 奖杯: 30币
        give(me, 1L, 2L).blockingFirst(); // 2 鲜花: 2币
        // After the two gifts 27800 remain (31000 - 3000 - 200), less than the 30000 that 30
        // trophies cost.
        assertEquals(400, refusal(give(me, 4L, 30L)).getCode()); // 300币 short
        // 3200 = 3000 for the trophies + 200 for the flowers.
        assertEquals(31000 - 3200, WealthRelation.getWealthInfo().blockingFirst().getMoney());
        assertEquals(3200, (long) GiftRelation.giveCensusGift(1L, me).blockingFirst());
        assertEquals(before + 3200, (long) GiftRelation.giveCensusGift(1L, null).blockingFirst());

        long other = Screens.signUpWithBalance("13900000395").getId();
        // One trophy gives the other account a total of 1000, below this account's 3200.
        give(other, 4L, 1L).blockingFirst();
        List<UserGiftGiveTops> tops = GiftRelation.giveTopsGift(1L).blockingFirst();
        int mine = indexOf(tops, me);
        assertEquals(3200, tops.get(mine).getTotal());
        assertTrue(mine < indexOf(tops, other)); // the most given first
    }

    /**
     * Only the user, the coupon and the live are set; the remaining arguments stay 0L or null.
     */
    private static Observable<String> buy(long userId, long liveId, Long couponId) {
        return LiveOrderControllerRelation.consumerLiveEdit(0L, userId, couponId, null, liveId, 0L, null, null);
    }

    /** A gift in live 1, as the main screen sends it for the room. */
    private static Observable<String> give(long userId, long giftId, long count) {
        return LiveOrderDetailControllerRelation.consumerLiveDetailEdit(userId, null, "", giftId, "1", 0L, 0L, count);
    }

    /**
     * Fails the test with the missing giver's id rather than returning -1 into tops.get.
     */
    private static int indexOf(List<UserGiftGiveTops> tops, long userId) {
        for (int i = 0; i < tops.size(); i++) {
            if (tops.get(i).getUserId() == userId) {
                return i;
            }
        }
        throw new AssertionError("no gifts of " + userId);
    }
}
