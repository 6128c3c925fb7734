/*
 * Exercises Store's money rules directly, and WealthApi's check-in under a clock the test sets.
 * Amounts are in hundredths of a yuan, so 3000 is 30 yuan. JUnit builds a new instance for each
 * test, so each test gets its own store and user from the field initialisers.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;

/** The wallet's rules that recharge, coupons, check-in and every purchase rest on. */
public class WalletRulesTest {
    /**
     * One shared purchase mark, passed to every debit.
     */
    private static final JsonObject COURSE = Store.mark("购买课程", "course");
    private final Store store = new Store("http://127.0.0.1:1");
    private final JsonObject user = store.addUser("13912129001");

    @Test
    public void debitRefusesWhenShortAndSpendsACouponOnlyWhenItApplies() {
        store.credit(user, 3000, Store.mark("充值", "recharge"), "充值30元");
        JsonObject coupon = store.grantCoupon(user, store.couponTemplate(2)); // 10元 off from 50元
        String id = coupon.get("id").getAsString();
        // Refusal codes: 444 means the coupon cannot be used here, and 410 means the balance is
        // too low.
        assertEquals(444, refusal(() -> store.userCoupon(user, id, 4900))); // below its threshold
        assertEquals(444, refusal(() -> store.userCoupon(store.addUser("13912129002"), id, 5000))); // not theirs
        // 5000 less the 1000 coupon needs 4000, but only 3000 is held. The refused debit must
        // leave both the balance and the coupon untouched, as the next lines check.
        assertEquals(410, refusal(() -> store.debit(user, 5000, store.userCoupon(user, id, 5000), COURSE, "课程")));
        assertEquals(3000, store.surplus(user));
        assertFalse(coupon.get("used").getAsBoolean());

        store.credit(user, 1000, Store.mark("充值", "recharge"), "充值10元");
        // With 4000 now held, 5000 minus 1000 off debits 4000, so the offset is -4000 and the
        // surplus is 0.
        JsonObject bill = store.debit(user, 5000, store.userCoupon(user, id, 5000), COURSE, "课程");
        assertEquals(-4000, bill.get("offset").getAsLong());
        assertEquals(0, bill.get("surplus").getAsLong());
        assertEquals(0, store.surplus(user));
        assertEquals(444, refusal(() -> store.userCoupon(user, id, 5000))); // used
        // Bills come newest first: the debit, then the two recharges, three in all.
        assertEquals(bill, store.bills(user).get(0));
        assertEquals(3, store.bills(user).size());
    }

    @Test
    public void checkInOnceADayKeepsTheStreakUntilADayIsMissed() {
        WealthApi wealth = new WealthApi(store, "http://127.0.0.1:1");
        // clock is a field the test swaps to move through days.
        wealth.clock = day(1);
        assertEquals(1, wealth.checkIn(user).get("times").getAsLong());
        assertEquals(444, refusal(() -> wealth.checkIn(user)));
        wealth.claimReward(user, 1);
        assertEquals("签到奖励券", store.coupons(user).get(0).get("name").getAsString());
        assertEquals(444, refusal(() -> wealth.claimReward(user, 1))); // once a streak
        assertEquals(444, refusal(() -> wealth.claimReward(user, 2))); // 7 days not reached

        wealth.clock = day(2);
        assertEquals(2, wealth.checkIn(user).get("times").getAsLong());
        wealth.clock = day(4); // day 3 missed: the streak starts again, and its rewards with it
        assertEquals(1, wealth.checkIn(user).get("times").getAsLong());
        wealth.claimReward(user, 1);
        assertEquals(2, store.coupons(user).size());
    }

    /**
     * Runs call, requires an ApiError and returns its code so callers can compare it.
     */
    private static int refusal(ThrowingRunnable call) {
        return assertThrows(BackendServer.ApiError.class, call).code;
    }

    private static Clock day(int n) {
        // n = 1 is the base instant, and each later n adds whole days of 86400 seconds at the same
        // hour.
        return Clock.fixed(Instant.parse("2030-03-01T10:00:00Z").plusSeconds(86400L * (n - 1)), ZoneOffset.UTC);
    }
}
