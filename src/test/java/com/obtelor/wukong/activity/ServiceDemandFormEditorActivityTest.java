/*
 * Covers buying a service plan and changing the demand afterwards. In the first test, the form
 * loads plan "1" with two parameters. Buying is refused while an option is unset, and again by a
 * recharge warning dialog while the balance is 0. After a paid recharge, the purchase goes through
 * and ServiceTeacherActivity receives the order with the entered values. In the second test, an
 * account with a balance buys service "2" from the order editor and picks a teacher, whose chat
 * opens. The chat menu shows the saved demand, and the form reopened for that teacher saves a new
 * grade to the server. Dialogs are found by fragment tag through Screens.dialog.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.dialog;
import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.http.request.ServiceRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.netease.nim.uikit.nim.business.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Filling a service's demand form, buying it from the balance, seeing and changing the demand from the teacher's chat. */
@RunWith(AppTestRunner.class)
public class ServiceDemandFormEditorActivityTest {

    @Test
    public void fillsTheFormAndBuysOnceTheBalanceIsEnough() {
        long user = Screens.signUp("13900000032").getId(); // a balance of 0
        // The plan id is the only input. The title, price and parameter rows all load from the
        // server afterwards.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDemandFormEditorActivity.class)
                .putExtra("BUNDLE_EXTRAS_SERVICE_PLAN_ID", "1");
        ServiceDemandFormEditorActivity form = Robolectric.buildActivity(ServiceDemandFormEditorActivity.class, intent).setup().get();
        LinearLayout rows = form.findViewById(R.id.activity_service_item_detail_parameters);
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("志愿填报咨询", ((TextView) form.findViewById(R.id.group_title_16_inset15_name)).getText().toString());
        // The price shown here must match the confirm button's label in pay.
        assertEquals("需支付金额 299.00 币", ((TextView) form.findViewById(R.id.activity_service_item_detail_cost)).getText().toString());
        Screens.assertShown(form, R.id.bar_custom_icon_left_view, R.id.activity_service_item_detail_intro,
                R.id.activity_service_item_detail_parameters, R.id.activity_service_item_detail_cost_sub);
        View buy = form.findViewById(R.id.activity_service_item_detail_cost_sub);
        buy.performClick();
        // Buying with unset options shows a toast beginning with this prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("还有选项未设置:"));

        rows.getChildAt(0).findViewById(R.id.view_part_service_item_parameter_select_name).performClick(); // 科类: a menu of its options
        // The option menu's dialog is tagged with the parameter's name.
        RecyclerView options = dialog(form, "科类").findViewById(R.id.dialog_menu_container);
        Screens.clickRow(options, "历史类");
        assertEquals("历史类", ((TextView) rows.getChildAt(0).findViewById(R.id.view_part_service_item_parameter_select_name)).getText().toString());
        ((EditText) rows.getChildAt(1).findViewById(R.id.view_part_service_item_submit_info_input)).setText("600");

        // The first attempt, with a balance of 0, must end in the recharge warning.
        pay(form, buy);
        // The refusal shows as a dialog tagged "label_rechargeWarning", not as a toast.
        idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("label_rechargeWarning") != null);
        assertEquals("您的余额不足,请先充值再购买!", ((TextView) dialog(form, "label_rechargeWarning").findViewById(R.id.view_warning_content)).getText().toString());
        assertTrue(buy.isEnabled()); // again, after the refusal

        // A recharge order is created first. The server then marks it paid for this user, which
        // raises the balance above the 299 price.
        WealthRelation.getWealthRechargeableOrder(2L, null, WealthRelation.PayType.alipay, null).blockingFirst();
        AppTestRunner.server().markRechargePaid(user); // 310币
        pay(form, buy);
        // awaitNext waits for the purchase to start the teacher screen, and the order reaches it
        // as a parcelable extra.
        OrderItem order = Screens.awaitNext(ServiceTeacherActivity.class).getIntent().getParcelableExtra("intent_extras_order");
        assertEquals("历史类", order.getExtra().getValues().get("科类"));
        // The score typed as "600" is stored with "分" appended.
        assertEquals("600分", order.getExtra().getValues().get("分数"));
        // The 310 credited, less the 299 price, leaves 11, which getMoney reports as 1100.
        assertEquals(1100, WealthRelation.getWealthInfo().blockingFirst().getMoney());
    }

    @Test
    public void theOrderEditorBuysAndTheChatShowsAndResetsTheDemand() {
        // This account starts with a balance, so the purchase below needs no recharge step.
        Screens.signUpWithBalance("13900000132");
        // The service is fetched from the server and handed to the editor as a parcelable, where
        // the other screens pass an id.
        ServiceItem service = ServiceRelation.getServiceDetail("2").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDemandOrderEditorActivity.class)
                .putExtra("BUNDLE_SERVICE_INFO", service);
        ServiceDemandOrderEditorActivity editor = Robolectric.buildActivity(ServiceDemandOrderEditorActivity.class, intent).setup().get();
        LinearLayout rows = editor.findViewById(R.id.service_demand_order_editor_parameters);
        Screens.assertShown(editor, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name, R.id.service_demand_order_editor_parameters,
                R.id.service_demand_order_editor_cost, R.id.service_demand_order_editor_cost_sub);
        rows.getChildAt(0).findViewById(R.id.view_part_service_item_parameter_select_name).performClick();
        Screens.clickRow(dialog(editor, "年级").findViewById(R.id.dialog_menu_container), "大二");
        editor.findViewById(R.id.service_demand_order_editor_cost_sub).performClick();
        // The buy dialog's confirm button completes the purchase.
        dialog(editor, "label_buyService").findViewById(R.id.course_buy_event).performClick();

        ServiceTeacherActivity teachers = Screens.awaitNext(ServiceTeacherActivity.class);
        RecyclerView list = teachers.findViewById(R.id.refresh_recycler_view); // the service's teachers
        idleUntil(() -> visibleTexts(list).contains("李老师"));
        Screens.assertShown(teachers, R.id.bar_custom_icon_left_view, R.id.view_smart_refresh);
        // Only the row's teacher_choice button opens the chat; tapping elsewhere in the row does
        // not.
        Screens.tap(Screens.row(list, "李老师").findViewById(R.id.teacher_choice));
        P2PMessageActivity chat = Screens.awaitNext(P2PMessageActivity.class);
        // Choosing "李老师" opens the chat with account "102".
        assertEquals("102", chat.getIntent().getStringExtra("account"));

        chat.findViewById(R.id.bar_custom_icon_right_view).performClick(); // the chat's menu: my demand form
        Screens.clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_menu_view), "我的资质");
        ServiceDemandFormActivity demand = startNext(ServiceDemandFormActivity.class);
        TextView title = demand.findViewById(R.id.service_demand_form_title);
        idleUntil(() -> "职业规划咨询".equals(title.getText().toString()));
        // The demand screen lists the service name, a second line and the grade chosen at
        // purchase.
        assertEquals(Arrays.asList("职业规划咨询", "职业方向分析", "年级：大二"), visibleTexts(demand.findViewById(R.id.common_loading_layout)));
        Screens.assertShown(demand, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name, R.id.service_demand_form_parameters);

        // The form is started directly for service "2" and teacher "102", with the demand screen
        // as its context.
        ServiceDemandFormEditorActivity.start(demand, "2", true, "102"); // the form again, to change the demand
        ServiceDemandFormEditorActivity reset = startNext(ServiceDemandFormEditorActivity.class);
        LinearLayout resetRows = reset.findViewById(R.id.activity_service_item_detail_parameters);
        // Service "2" has a single parameter, the grade.
        idleUntil(() -> resetRows.getChildCount() == 1);
        resetRows.getChildAt(0).findViewById(R.id.view_part_service_item_parameter_select_name).performClick();
        Screens.clickRow(dialog(reset, "年级").findViewById(R.id.dialog_menu_container), "大四");
        // In this mode the form saves through reset_submit rather than a purchase, and it finishes
        // once the save is done.
        reset.findViewById(R.id.reset_submit).performClick();
        idleUntil(reset::isFinishing);
        // The first order the server returns for teacher "102" must now hold the new grade.
        assertEquals("大四", ServiceRelation.getServiceArrayLoading("102", null).blockingFirst().get(0).getExtra().getValues().get("年级"));
    }

    /** Opens the buy dialog past the button's double-tap guard and pays in it. */
    private static void pay(ServiceDemandFormEditorActivity form, View buy) {
        // A click made less than a second after the last one is ignored, so the clock is moved on
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buy.performClick();
        TextView confirm = dialog(form, "label_buyService").findViewById(R.id.course_buy_event);
        // The confirm button shows the same price as the form.
        assertEquals("确认支付 299.00 币", confirm.getText().toString());
        confirm.performClick();
    }
}
