/*
 * Follows an offline activity from the home menu to enrolment: the lectures list, the activity's
 * web page, then the label_buyEntityActive dialog with its input checks and coupon. The test ends
 * on the success dialog and reads the balance back through WealthRelation. A second test enters
 * through LoadingEntityActive with an id and sends the page's mapShow call, which offers map apps
 * and refuses one that is not installed.
 */
package com.obtelor.wukong.web;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.CollegeCourseCategoryMoreActivity;
import com.obtelor.wukong.activity.CouponChooseActivity;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.activity.detail_loading.LoadingEntityActive;
import com.obtelor.wukong.http.request.CouponRelation;
import com.obtelor.wukong.http.request.WealthRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** An offline activity from the home menu's lectures: enrolling with a name, a phone number and a coupon, paid from the balance. */
@RunWith(AppTestRunner.class)
public class EntityActiveEnrollActivityTest {

    @Test
    public void enrollingWithACouponPaysFromTheBalance() {
        Screens.signUpWithBalance("13912190011"); // 310.00
        CouponRelation.getUserCouponReceive(1L).blockingFirst(); // 5 off
        MainActivity main = Screens.openMainSignedIn();
        RecyclerView menus = Screens.page(main.findViewById(R.id.main_pager), 0).findViewById(R.id.home_menu_view);
        // The menu holds four entries; index 1 is the lectures entry, and it is clicked through
        // its inner layout rather than the row itself.
        idleUntil(() -> menus.getAdapter().getItemCount() == 4);
        menus.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_menu_item_layout).performClick(); // 讲座活动
        RecyclerView lectures = Screens.startNext(CollegeCourseCategoryMoreActivity.class).findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> Screens.titles(lectures).size() == 2);
        // Scrolling lays out row 1 so that clickRow can find it by its title.
        lectures.scrollToPosition(1);
        Screens.clickRow(lectures, "大学生职业规划沙龙"); // 29.00
        EntityActiveEnrollActivity detail = Screens.startNext(EntityActiveEnrollActivity.class);
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/activity/2", Screens.pageLoads(detail.findViewById(R.id.common_dwebview)));
        Screens.assertShown(detail, R.id.bar_custom_icon_left_view, R.id.enroll_layout, R.id.enroll_view);
        TextView enroll = detail.findViewById(R.id.enroll_view);
        // 报名中 marks enrolment as open.
        assertEquals("报名中", enroll.getText().toString());

        enroll.performClick();
        View dialog = Screens.dialog(detail, "label_buyEntityActive");
        // Activity prices are shown without decimals: 29 coins, not 29.00.
        assertEquals(Arrays.asList("活动预约", "优惠券", "选择优惠券", "确认预约 29 币"), Screens.visibleTexts(dialog));
        // The name is checked first and the mobile number second; each failure only shows a toast,
        // and the same dialog stays in use.
        dialog.findViewById(R.id.entity_active_buy_event).performClick();
        assertEquals("您还没输入姓名!!!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.entity_active_buy_input_name)).setText("王同学");
        ((EditText) dialog.findViewById(R.id.entity_active_buy_input_mobile)).setText("1391219");
        // A seven-digit number is refused as a mobile number.
        dialog.findViewById(R.id.entity_active_buy_event).performClick();
        assertEquals("错误的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.entity_active_buy_input_mobile)).setText("13912190011");

        dialog.findViewById(R.id.entity_active_buy_discount_choice_layout).performClick();
        CouponChooseActivity coupons = Screens.startNext(CouponChooseActivity.class);
        RecyclerView list = coupons.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> list.getChildCount() == 1);
        Screens.tapRow(list, 0);
        coupons.findViewById(R.id.bar_custom_right_text_button).performClick();
        Screens.returnResult(coupons, detail);
        // 29 less the 5-coin coupon leaves 24 to confirm.
        assertEquals("确认预约 24 币", ((TextView) dialog.findViewById(R.id.entity_active_buy_event)).getText().toString());
        dialog.findViewById(R.id.entity_active_buy_event).performClick();
        // After paying, a tip dialog appears, and the enrol button changes to 已报名 and is disabled.
        View success = Screens.dialog(detail, "label_enroll_success_tip");
        assertEquals("预约成功", ((TextView) success.findViewById(R.id.dialog_normal_tip_event)).getText().toString());
        assertEquals("已报名", enroll.getText().toString());
        assertFalse(enroll.isEnabled());
        // getMoney is in hundredths, so 28600 is 286.00.
        assertEquals(28600, WealthRelation.getWealthInfo().blockingFirst().getMoney()); // 310.00 - (29.00 - 5.00)
    }

    @Test
    public void theLoaderOpensTheActivityWhosePageShowsItsPlace() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        LoadingEntityActive loader = Robolectric.buildActivity(LoadingEntityActive.class, new Intent(RuntimeEnvironment.getApplication(),
                LoadingEntityActive.class).putExtra(LoadingEntityActive.BUNDLE_ACTIVE_ID, "1")).setup().get();
        // The loader finishes once it has started the page of activity 1.
        idleUntil(loader::isFinishing);
        EntityActiveEnrollActivity detail = Screens.startNext(EntityActiveEnrollActivity.class);
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/activity/1", Screens.pageLoads(detail.findViewById(R.id.common_dwebview)));
        // Activity 1 is still open for enrolment to the seeded user.
        assertTrue(detail.findViewById(R.id.enroll_view).isEnabled());
        // The page asks the app to show a place from a title and coordinates, and the app answers
        // with a menu of map apps.
        Screens.pageCalls(detail.findViewById(R.id.common_dwebview), "mapShow", "{\"title\":\"北京市海淀区中关村大街1号\",\"lat\":39.98,\"lng\":116.31}");
        View maps = Screens.dialog(detail, "label_Map");
        assertEquals(Arrays.asList("百度地图", "高德地图", "腾讯地图", "取消"), Screens.visibleTexts(maps));
        maps.findViewById(R.id.dialog_menu_item_gaode).performClick();
        assertEquals("您还没有安装高德地图，点击其他地图试试!", ShadowToast.getTextOfLatestToast()); // no map app here
    }
}
