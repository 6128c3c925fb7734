/*
 * Walks a new user from the message tab's service header into ServiceDemandInfoActivity. There the
 * next button stays disabled until the agreement is ticked. The test then moves on to
 * ServiceChoiceActivity, which refuses to continue until an area is chosen. Choosing "专科批" and
 * continuing starts ServiceAreasTeacherActivity with the service and the area as parcelable
 * extras, and its list shows only that area's teachers. Each screen is taken with startNext or
 * polled with idleUntil, because its data arrives after the previous click.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.ServiceAreaItem;
import com.obtelor.wukong.bean.ServiceItem;
import com.obtelor.wukong.enum_tab.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Choosing a service from the message tab: its agreement, then its area, on to its teachers. */
@RunWith(AppTestRunner.class)
public class ServiceChoiceActivityTest {

    @Test
    public void agreeingAndChoosingAnAreaLeadsToItsTeachers() {
        // A fresh account, so no earlier agreement or choice carries over.
        Screens.signUp("13900000031");
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMessage);
        RecyclerView services = main.findViewById(R.id.fragment_main_message_head_service_content);
        // The header is filled after the tab opens; the test waits for both services.
        idleUntil(() -> services.getChildCount() == 2);
        services.getChildAt(0).performClick(); // the first by queue: 志愿填报咨询

        ServiceDemandInfoActivity info = startNext(ServiceDemandInfoActivity.class);
        TextView title = info.findViewById(R.id.group_title_16_inset15_name);
        // The info screen loads the service after it opens, so the title is polled.
        idleUntil(() -> "志愿填报咨询".equals(title.getText().toString()));
        Screens.assertShown(info, R.id.bar_custom_icon_left_view, R.id.service_demand_info_legend, R.id.service_demand_info_treaty_valve,
                R.id.service_demand_info_treaty_detail, R.id.service_demand_info_next);
        TextView next = info.findViewById(R.id.service_demand_info_next);
        assertFalse(next.isEnabled()); // until the agreement is ticked
        info.findViewById(R.id.service_demand_info_treaty_valve).performClick();
        assertTrue(next.isEnabled());
        next.performClick();

        ServiceChoiceActivity choice = startNext(ServiceChoiceActivity.class);
        RecyclerView areas = choice.findViewById(R.id.service_areas_container);
        idleUntil(() -> areas.getChildCount() == 2);
        // Each area row shows three texts in order (name, description and "选择"), so the two rows
        // give these six.
        assertEquals(Arrays.asList("本科批", "985/211及一本院校志愿方案", "选择", "专科批", "高职专科院校与专业选择", "选择"),
                visibleTexts(areas));
        Screens.assertShown(choice, R.id.bar_custom_icon_left_view, R.id.group_title_18_inset15_name, R.id.service_areas_next);
        choice.findViewById(R.id.service_areas_next).performClick();
        // Without a chosen area, the next button only shows a toast.
        assertEquals("请选择服务领域!", ShadowToast.getTextOfLatestToast());

        // "专科批" is the second row, which is why child 1 is checked next.
        Screens.touchRow(areas, "专科批", 0);
        assertFalse(areas.getChildAt(1).findViewById(R.id.view_item_service_choice_category_select).isEnabled()); // marked chosen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // past the next button's double-tap guard
        choice.findViewById(R.id.service_areas_next).performClick();

        ServiceAreasTeacherActivity teachers = startNext(ServiceAreasTeacherActivity.class);
        Intent started = teachers.getIntent();
        // The chosen service and area travel as parcelables under these two keys.
        assertEquals("志愿填报咨询", ((ServiceItem) started.getParcelableExtra("BUNDLE_SERVICE_INFO")).getName());
        assertEquals("专科批", ((ServiceAreaItem) started.getParcelableExtra("BUNDLE_SERVICE_AREAS")).getName());
        RecyclerView list = teachers.findViewById(R.id.service_areas_teacher_container);
        idleUntil(() -> visibleTexts(list).contains("李老师"));
        // Only teachers of the chosen area are listed.
        assertFalse(visibleTexts(list).contains("张老师")); // not in this area
        Screens.assertShown(teachers, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name);
    }
}
