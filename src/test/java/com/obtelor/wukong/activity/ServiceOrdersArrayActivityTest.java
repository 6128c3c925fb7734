/*
 * Takes an order bought without a teacher from the order list, through its detail page, to
 * choosing a teacher, and ends in that teacher's chat. The two static helpers open the order list
 * from the main screen and switch its pager to a tab, returning that tab's list. The teacher is
 * chosen through the area list, the teacher list and a confirm dialog. Afterwards the server is
 * asked whether the order now has that teacher and is in progress.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.dialog;
import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.nim.business.session.activity.P2PMessageActivity;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.OrderItem;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.ServiceRelation;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;

/** My orders from the message tab: an order without a teacher gets one, and the chat with the teacher opens. */
@RunWith(AppTestRunner.class)
public class ServiceOrdersArrayActivityTest {

    @Test
    public void choosingATeacherForABoughtOrderOpensTheChat() {
        Screens.signUpWithBalance("13900000033");
        // A null teacher leaves the order waiting for one, which is why its row reads 待选老师 and
        // offers 选择老师; the form's single value comes back on the detail page.
        OrderItem bought = ServiceRelation.serviceBuy(null, 2L, null, Collections.singletonMap("年级", "大三")).blockingFirst();
        ServiceOrdersArrayActivity orders = openOrders(Screens.startMain());
        Screens.assertShown(orders, R.id.bar_custom_icon_left_view, R.id.commend_pager_indicator, R.id.commend_pager_container);
        RecyclerView old = list(orders, 1);
        idleUntil(() -> visibleTexts(old).contains("职业规划咨询"));
        // The number and status texts end in a space, so they only match the row's strings with it
        // included.
        assertTrue(visibleTexts(old).containsAll(Arrays.asList("订单号 " + bought.getNumber() + " ", "待选老师 199.00币 ", "选择老师")));

        // A press of 0 is a plain tap on the row, which opens the order's detail.
        Screens.touchRow(old, "职业规划咨询", 0);
        ServiceOrderDetailActivity detail = Screens.awaitNext(ServiceOrderDetailActivity.class);
        View annex = detail.findViewById(R.id.service_order_detail_order_annex);
        idleUntil(() -> {
            annex.requestRectangleOnScreen(new Rect(0, 0, annex.getWidth(), annex.getHeight()), true); // the form's values, at the bottom
            return visibleTexts(annex).contains("年级：  大三");
        });
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("待选老师", "选择老师", "199.00币")));
        Screens.assertShown(detail, R.id.service_order_detail_order_intro, R.id.service_order_detail_order_annex);
        // Closing the detail returns to the list, so the row's teacher button can be tapped next.
        detail.finish();

        Screens.tap(old.getChildAt(0).findViewById(R.id.service_orders_array_item_teacher)); // 选择老师
        ServiceChoiceActivity choice = Screens.awaitNext(ServiceChoiceActivity.class); // past the main screen's permission request
        RecyclerView areas = choice.findViewById(R.id.service_areas_container);
        idleUntil(() -> visibleTexts(areas).contains("求职方向"));
        // Picking an area and pressing next opens the teachers for that area.
        Screens.touchRow(areas, "求职方向", 0);
        choice.findViewById(R.id.service_areas_next).performClick();

        ServiceAreasTeacherActivity teachers = startNext(ServiceAreasTeacherActivity.class);
        RecyclerView list = teachers.findViewById(R.id.service_areas_teacher_container);
        idleUntil(() -> visibleTexts(list).contains("张老师"));
        Screens.tap(Screens.row(list, "张老师").findViewById(R.id.teacher_choice)); // 马上咨询
        // Consulting asks for confirmation in a dialog that names the teacher; confirming it leads
        // to the chat.
        View confirm = dialog(teachers, "label_serviceAreasTips");
        assertTrue(visibleTexts(confirm).contains("张老师 老师"));
        confirm.findViewById(R.id.dialog_view_service_areas_teacher_choice_pay).performClick();
        P2PMessageActivity chat = Screens.awaitNext(P2PMessageActivity.class);
        // The chat is keyed by account 101.
        assertEquals("101", chat.getIntent().getStringExtra("account"));
        assertEquals("张老师", ((TextView) chat.findViewById(R.id.bar_title_name)).getText().toString()); // its name, not its account
        // Read back from the server: the order now names the chosen teacher, and its status value
        // is ing.
        OrderItem assigned = ServiceRelation.getServiceOrderDetails(bought.getId()).blockingFirst();
        assertEquals("张老师", assigned.getTeacherName());
        assertEquals("ing", assigned.getStatus().getValue());
    }

    /** From the main screen: the message tab's order button. */
    public static ServiceOrdersArrayActivity openOrders(MainActivity main) {
        // The order button sits on the message tab's bar, so that tab is opened first.
        Screens.openTab(main, MainTab.mainTabMessage);
        main.findViewById(R.id.bar_order_button).performClick();
        return Screens.awaitNext(ServiceOrdersArrayActivity.class);
    }

    /** The list of a tab (0: current consult orders, 1: old service orders), shown. */
    public static RecyclerView list(ServiceOrdersArrayActivity orders, int tab) {
        // The tab is switched before its page is looked up, so the page found is the current one;
        // each page holds its own refresh_recycler_view.
        ViewPager pager = orders.findViewById(R.id.commend_pager_container);
        Screens.openTab(orders.findViewById(R.id.commend_pager_indicator), pager, tab);
        return Screens.page(pager, tab).findViewById(R.id.refresh_recycler_view);
    }
}
