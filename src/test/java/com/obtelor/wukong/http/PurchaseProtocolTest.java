/*
 * Drives the app's purchase and enrolment request classes against the test server. Each refused
 * Observable is turned into the server's message through refusal, so the assertions compare the
 * status and the text together. Purchases go through buy, which fixes the content type and the
 * time, and enrolments go through enrol. The first test carries one account's balance and coupon
 * across ordered steps, so later refusals depend on the earlier successful buy. The last test
 * switches accounts part-way to show which course state is per user and which is shared.
 */
package com.obtelor.wukong.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.bean.CoursesItem;
import com.obtelor.wukong.http.request.ActivityRelation;
import com.obtelor.wukong.http.request.BusinessSchoolOrderControllerRelation;
import com.obtelor.wukong.http.request.CollectRelation;
import com.obtelor.wukong.http.request.ContentOrderControllerRelation;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.http.request.CourseRelation;
import com.obtelor.wukong.http.request.WealthRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import io.reactivex.Observable;

/**
 * What the trade host refuses when a course is bought or an activity enrolled in (String-typed: the app sees
 * a refusal as HTTP 400 with the server's message), and the per-user likes, favourites and visits of a course.
 */
@RunWith(AppTestRunner.class)
public class PurchaseProtocolTest {

    @Test
    public void aCourseSellsAtItsPriceToAGradeAllowedOnceAndACouponServesOnce() {
        AccountInfo user = Screens.signUpWithBalance("13912190021"); // 310.00
        // Course 3 is refused on grade alone, although the balance would cover its price.
        assertEquals("HTTP 400 您的vip等级过低，无法购买此攻略", refusal(buy(user, 3, 19900, null)));
        assertEquals("HTTP 400 订单金额与攻略价格不符", refusal(buy(user, 7, 9900, null))); // its discounted price is 69.00
        CouponRelation.getUserCouponReceive(2L).blockingFirst(); // 10 off from 50
        // get(0) takes the coupon just claimed, and its id is reused in the later purchases.
        Long coupon = CouponRelation.getUserCouponArray(1, 1, 10, 0).blockingFirst().get(0).getId();
        // Course 6 at 29.90 is below the coupon's 50.00 threshold, so a coupon that course 7
        // accepts is refused here.
        assertEquals("HTTP 400 未达到优惠券的使用门槛", refusal(buy(user, 6, 2990, coupon)));
        buy(user, 7, 6900, coupon).blockingFirst();
        assertEquals(25100, WealthRelation.getWealthInfo().blockingFirst().getMoney()); // 310.00 - (69.00 - 10.00)
        // A second purchase of course 7 is refused even without a coupon, and the balance stays at
        // 251.00.
        assertEquals("HTTP 400 已购买过该攻略", refusal(buy(user, 7, 6900, null)));
        // The coupon was spent on course 7, so another course refuses it.
        assertEquals("HTTP 400 优惠券已使用或已过期", refusal(buy(user, 2, 4900, coupon)));
        assertTrue(CourseRelation.getCourseDetail("7").blockingFirst().isBought());
        assertEquals(7L, (long) CourseRelation.mineBoughtsCourse(10, 0).blockingFirst().get(0).getId());
    }

    @Test
    public void anActivityTakesANameAndAPhoneAndEnrolsOnce() {
        AccountInfo user = Screens.signUp("13912190022");
        // A missing name is refused before the customer or the price is looked at.
        assertEquals("HTTP 400 请填写姓名和电话", refusal(enrol(user.getId(), 1, null)));
        assertEquals("HTTP 400 下单用户与登录用户不符", refusal(enrol(1L, 1, "王同学")));
        // Activity 2 costs more than the balance of a plain sign-up, while activity 1 is free and
        // goes through.
        assertEquals("HTTP 400 余额不足，请先充值", refusal(enrol(user.getId(), 2, "王同学")));
        enrol(user.getId(), 1, "王同学").blockingFirst(); // free
        assertEquals("HTTP 400 您已报名该活动", refusal(enrol(user.getId(), 1, "王同学")));
        assertTrue(ActivityRelation.checkActivityBoughtState("1").blockingFirst());
        assertEquals("已报名", ActivityRelation.getActiveDetail("1").blockingFirst().initStateName());
        // The bought state is per activity: enrolling in 1 leaves 2 unbought.
        assertFalse(ActivityRelation.checkActivityBoughtState("2").blockingFirst());
    }

    @Test
    public void likesAndFavouritesAreEachUsersAndCountForAll() {
        Screens.signUp("13912190023");
        long likes = CourseRelation.getCourseDetail("4").blockingFirst().getAwesome();
        // The boolean is the cancel flag: false adds a like, and the call answers with the new
        // total.
        assertEquals(likes + 1, (long) CourseRelation.pushCourseAwesome(false, 4L).blockingFirst());
        assertEquals(likes + 1, (long) CourseRelation.pushCourseAwesome(false, 4L).blockingFirst()); // once a user
        CollectRelation.pushCollect(true, "course", 4L).blockingFirst();
        CourseRelation.pushCourseVisit("4").blockingFirst();
        CoursesItem mine = CourseRelation.getCourseDetail("4").blockingFirst();
        assertTrue(mine.isLiked() && mine.isFav());

        // Switching to the seeded account shows that the liked and favourite flags belong to each
        // user, while the favourite and visit counts are shared.
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        CoursesItem theirs = CourseRelation.getCourseDetail("4").blockingFirst();
        assertFalse(theirs.isLiked() || theirs.isFav());
        assertEquals(mine.getFavCount(), theirs.getFavCount());
        assertEquals(mine.getVisit(), theirs.getVisit());
        // A cancel by a user who never liked the course leaves the total at likes + 1.
        assertEquals(likes + 1, (long) CourseRelation.pushCourseAwesome(true, 4L).blockingFirst()); // they never liked it
    }

    private static Observable<String> buy(AccountInfo user, long courseId, long amount, Long couponId) {
        // The time is sent in whole seconds, and the server checks the amount, in hundredths,
        // against the course's price.
        return ContentOrderControllerRelation.consumerContentEdit(amount, 101L, System.currentTimeMillis() / 1000, courseId, "攻略",
                user.getId(), couponId, null, null, null, false);
    }

    private static Observable<String> enrol(Long customerId, long activityId, String name) {
        // The mobile is fixed to the number signed up in the enrol test, so only the customer,
        // activity and name vary between calls.
        return BusinessSchoolOrderControllerRelation.consumerBusinessSchoolEdit("13912190022", activityId, customerId, name,
                null, null, "", 0L, null);
    }

    /** The message of the refusal the app gets. */
    private static String refusal(Observable<?> call) {
        // The failure surfaces from blockingFirst as a RuntimeException whose cause holds the
        // message that the assertions compare, such as HTTP 400 followed by the server's text.
        return assertThrows(RuntimeException.class, call::blockingFirst).getCause().getMessage();
    }
}
