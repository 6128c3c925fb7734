/*
 * Drives the course detail screen under Robolectric against the test server. A signed-up or
 * signed-in user reaches a course from the college tab, the home list, a loader or a direct
 * intent, and the test waits for the web page to load before using the bottom bar's collect, like,
 * share and buy actions. Buying opens the label_buyCourse dialog, whose coupon row starts
 * CouponChooseActivity; the chooser's result is handed back to the detail screen before paying.
 * Calls the page's script would make, such as videoPlay and courseBought, are sent through
 * Screens.pageCalls, and their answers or the screens they start are checked.
 */
package com.obtelor.wukong.web;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.CouponChooseActivity;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.activity.UserOwnedCourseActivity;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.activity.detail_loading.LoadingDetailDetail;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.nimlive.activity.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** A course's detail page: collect, like, share, and buying it with the balance and a coupon, by the purchase rules. */
@RunWith(AppTestRunner.class)
public class CourseDetailsWebActivityTest {

    @Test
    public void buyingWithACouponMarksTheCourseBoughtAndListsItInMyCourses() {
        Screens.signUpWithBalance("13912190001", 1L); // 60.00: below the list price, enough for the price it sells at
        // The coupon's 50 minimum is met by the 69.00 selling price, so it is accepted later and
        // brings the payment to 59.00, which the 60.00 balance covers.
        CouponRelation.getUserCouponReceive(2L).blockingFirst(); // 10 off from 50
        MainActivity main = Screens.openMainSignedIn();
        Screens.openTab(main, MainTab.mainTabCollege);
        // The college tab is page 1 of the main pager, and its course list is page 0 of the
        // college's own pager.
        View courses = Screens.page(Screens.page(main.findViewById(R.id.main_pager), 1).findViewById(R.id.main_college_pager), 0);
        RecyclerView books = courses.findViewById(R.id.college_child_course_book_layout);
        // The list fills asynchronously, so the test waits for all three items; otherwise
        // findViewHolderForAdapterPosition(2) could return null.
        idleUntil(() -> books.getAdapter().getItemCount() == 3);
        books.findViewHolderForAdapterPosition(2).itemView.performClick(); // 强基计划全解, 99.00 for 69.00
        CourseDetailsWebActivity detail = Screens.startNext(CourseDetailsWebActivity.class);
        WebView page = detail.findViewById(R.id.common_dwebview);
        // pageLoads returns the URL the web view loaded, which ends in the tapped course's id, 7.
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/course/7", Screens.pageLoads(page));
        assertTrue(page.isShown());
        Screens.assertShown(detail, R.id.bar_custom_icon_left_view, R.id.bar_custom_title, R.id.course_video_pay, R.id.course_info_grade_mark,
                R.id.event_book_collect_view, R.id.event_book_share_view, R.id.event_book_buy_view);
        // The buy button shows the selling price of 69.00 rather than the list price of 99.00,
        // next to the user's grade label.
        assertEquals(Arrays.asList("返回", "攻略详情", "普通会员", "分享", "立即购买 69.00 币"), Screens.visibleTexts(detail.getWindow().getDecorView()));

        detail.findViewById(R.id.event_book_collect_view).performClick();
        // The test waits for the collect button to be enabled again before it checks that the icon
        // is selected.
        idleUntil(() -> detail.findViewById(R.id.event_book_collect_view).isEnabled());
        assertTrue(detail.findViewById(R.id.event_book_collect_icon).isSelected());
        // The looper is advanced one second between taps on the bar, so delayed work posted by the
        // previous tap runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.event_book_share_view).performClick();
        // Sharing goes through a system chooser, so the text is read from the wrapped EXTRA_INTENT
        // and not from the chooser itself.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("下载"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.event_book_buy_view).performClick();
        View dialog = Screens.dialog(detail, "label_buyCourse");
        // With no coupon picked, the dialog asks for the full 69.00.
        assertEquals(Arrays.asList("购买", "优惠券", "选择优惠券", "确认支付 69.00 币"), Screens.visibleTexts(dialog));
        dialog.findViewById(R.id.course_buy_discount_choice_cost).performClick();
        CouponChooseActivity coupons = Screens.startNext(CouponChooseActivity.class);
        RecyclerView list = coupons.findViewById(R.id.refresh_recycler_view);
        // Only the single coupon received at the start is listed.
        idleUntil(() -> list.getChildCount() == 1);
        Screens.assertShown(coupons, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name, R.id.bar_custom_right_text_button);
        assertEquals(Arrays.asList("10币", "课程满减券", "满50币可用", "有效期至 2030/12/31"), Screens.visibleTexts(list));
        Screens.tapRow(list, 0);
        coupons.findViewById(R.id.bar_custom_right_text_button).performClick();
        // Robolectric does not route a finished activity's result back by itself, so returnResult
        // carries it to the detail screen, and the same dialog view then shows the coupon.
        Screens.returnResult(coupons, detail);
        // 69.00 less the 10-coin coupon leaves 59.00 to confirm.
        assertEquals(Arrays.asList("购买", "优惠券", "10币", "确认支付 59.00 币"), Screens.visibleTexts(dialog));
        Screens.tap(dialog.findViewById(R.id.course_buy_event));
        TextView buy = detail.findViewById(R.id.event_book_buy_view);
        // Payment completes asynchronously; once it does, the button reads 已购买 and is disabled.
        idleUntil(() -> "已购买".contentEquals(buy.getText()));
        assertFalse(buy.isEnabled());
        detail.finish();

        Screens.openTab(main, MainTab.mainTabMe);
        TextView balance = main.findViewById(R.id.user_balance);
        idleUntil(() -> "1.00".contentEquals(balance.getText())); // 60.00 - (69.00 - 10.00)
        main.findViewById(R.id.main_me_result_view).performClick();
        // The "me" tab's course entry lists the purchase as its only course.
        RecyclerView mine = Screens.startNext(UserOwnedCourseActivity.class).findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(mine).size() == 1);
        assertEquals(Collections.singletonList("强基计划全解"), Screens.titles(mine));
    }

    @Test
    public void newsLikesAndCollectsCountAndACouponOrABalanceTooSmallIsRefused() {
        // This user is signed up with no balance, which the final pay tap needs in order to reach
        // the recharge warning.
        Screens.signUp("13912190002");
        CouponRelation.getUserCouponReceive(2L).blockingFirst(); // 10 off from 50
        MainActivity main = Screens.openMainSignedIn();
        // The home list is page 0 of the main pager and shows five recommended items.
        RecyclerView hot = Screens.page(main.findViewById(R.id.main_pager), 0).findViewById(R.id.home_course_recom_view);
        idleUntil(() -> Screens.titles(hot).size() == 5);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick(); // 招生政策解读, news: 19.90 for 9.90
        CourseDetailsWebActivity detail = Screens.startNext(CourseDetailsWebActivity.class);
        WebView page = detail.findViewById(R.id.common_dwebview);
        Screens.pageLoads(page);
        // A news item shows the audio price view and the news bar with like counts, not the book
        // bar.
        Screens.assertShown(detail, R.id.course_audio_pay, R.id.event_news_collect_view, R.id.event_news_praise_view, R.id.event_news_share_view);
        TextView likes = detail.findViewById(R.id.event_news_praise_count);
        TextView collects = detail.findViewById(R.id.event_news_collect_count);
        // Both counts start at 0 for a fresh user, and each click raises its count to 1 and
        // selects its icon.
        assertEquals(Arrays.asList("0", "0"), Arrays.asList(likes.getText().toString(), collects.getText().toString()));
        detail.findViewById(R.id.event_news_praise_view).performClick();
        idleUntil(() -> "1".contentEquals(likes.getText()));
        assertTrue(detail.findViewById(R.id.event_news_praise_icon).isSelected());
        detail.findViewById(R.id.event_news_collect_view).performClick();
        idleUntil(() -> "1".contentEquals(collects.getText()));
        assertTrue(detail.findViewById(R.id.event_news_collect_icon).isSelected());

        // A videoPlay call on an unbought item opens the buy dialog at 9.90 instead of a player.
        Screens.pageCalls(page, "videoPlay", "{\"url\":\"" + AppTestRunner.server().baseUrl() + "/files/course-5.mp3\"}"); // not bought: buy first
        View dialog = Screens.dialog(detail, "label_buyCourse");
        assertEquals("确认支付 9.90 币", ((TextView) dialog.findViewById(R.id.course_buy_event)).getText().toString());
        // Here the chooser is opened from the tip row, not from the cost text used in the first
        // test.
        dialog.findViewById(R.id.dialog_trade_buy_tip_choice_view).performClick();
        CouponChooseActivity coupons = Screens.startNext(CouponChooseActivity.class);
        RecyclerView list = coupons.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> list.getChildCount() == 1);
        Screens.tapRow(list, 0);
        // A coupon whose minimum is above the price cannot be picked, so confirming finds nothing
        // chosen.
        assertEquals("此券不可用!", ShadowToast.getTextOfLatestToast()); // 9.90 is below its 50
        coupons.findViewById(R.id.bar_custom_right_text_button).performClick();
        assertEquals("您还未选择优惠券呢!", ShadowToast.getTextOfLatestToast());
        // Leaving by the back arrow sends no coupon, so the dialog keeps its 选择优惠券 prompt.
        coupons.findViewById(R.id.bar_custom_icon_left_view).performClick();
        Screens.returnResult(coupons, detail);
        assertEquals("选择优惠券", ((TextView) dialog.findViewById(R.id.course_buy_discount_choice_cost)).getText().toString());
        Screens.tap(dialog.findViewById(R.id.course_buy_event)); // the balance is 0.00
        // When the balance is too small, the pay tap opens the recharge warning, and its confirm
        // button starts the recharge screen.
        View warning = Screens.dialog(detail, "label_rechargeWarning");
        assertEquals(Arrays.asList("您的余额不足,请先充值再购买!", "取消", "去充值"), Screens.visibleTexts(warning));
        warning.findViewById(R.id.view_warning_sure).performClick();
        Screens.nextIntent(WealthRechargeActivity.class);
    }

    @Test
    public void aCourseAboveTheUsersGradeCannotBeBoughtAndABoughtOnePlays() {
        Screens.signUp("13912190003");
        // A fresh user's grade is below this course's 白银会员 mark, so the bar reads 不可购买 and is
        // disabled.
        CourseDetailsWebActivity detail = open("3"); // 生涯规划技巧: 白银会员 only
        Screens.pageLoads(detail.findViewById(R.id.common_dwebview));
        TextView buy = detail.findViewById(R.id.event_book_buy_view);
        assertEquals("不可购买", buy.getText().toString());
        assertFalse(buy.isEnabled());
        assertEquals("白银会员", ((TextView) detail.findViewById(R.id.course_info_grade_mark)).getText().toString());
        // Trying to play the unbought course opens the buy dialog, whose button refuses the
        // purchase as well.
        Screens.pageCalls(detail.findViewById(R.id.common_dwebview), "videoPlay", "{\"url\":\"x.mp4\"}");
        assertEquals("不可购买", ((TextView) Screens.dialog(detail, "label_buyCourse").findViewById(R.id.course_buy_event)).getText().toString());

        // The test switches to the seeded account and opens a new screen instance, so the page is
        // read again as that owner.
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD); // who bought it
        CourseDetailsWebActivity bought = open("3");
        WebView page = bought.findViewById(R.id.common_dwebview);
        Screens.pageLoads(page);
        assertEquals("已购买", ((TextView) bought.findViewById(R.id.event_book_buy_view)).getText().toString());
        // For an owner, courseBought answers the page with code 0 and data true.
        assertEquals("{\"code\":0,\"data\":true}", Screens.pageCalls(page, "courseBought", "{\"showDialog\":true}"));
        // The URL the page passes for an owner reaches the player unchanged as its intent extra.
        Screens.pageCalls(page, "videoPlay", "{\"url\":\"" + AppTestRunner.server().baseUrl() + "/files/course-3.mp4\"}");
        assertEquals(AppTestRunner.server().baseUrl() + "/files/course-3.mp4",
                Screens.nextIntent(VideoPlayerActivity.class).getStringExtra("intent_extra_video_url"));
    }

    @Test
    public void theLoaderOpensTheCourseByItsId() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        LoadingDetailDetail loader = Robolectric.buildActivity(LoadingDetailDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                LoadingDetailDetail.class).putExtra(LoadingDetailDetail.BUNDLE_COURSE_ID, "8")).setup().get();
        // The loader finishes itself after starting the detail screen for course 8, whose page URL
        // ends in that id.
        idleUntil(loader::isFinishing);
        CourseDetailsWebActivity detail = Screens.startNext(CourseDetailsWebActivity.class);
        Screens.pageLoads(detail.findViewById(R.id.common_dwebview));
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/course/8", shadowOf((WebView) detail.findViewById(R.id.common_dwebview)).getLastLoadedUrl());
    }

    /** The course's page by the intent its cells start it with. */
    private static CourseDetailsWebActivity open(String id) {
        // setup drives the activity through create, start and resume, so the page load has begun
        // by the time it returns.
        return Robolectric.buildActivity(CourseDetailsWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseDetailsWebActivity.class).putExtra(CourseDetailsWebActivity.EXTRA_COURSES_ID, id)).setup().get();
    }
}
