/*
 * Follows the tools screen opened from the home menu's third entry on the main screen. It checks
 * the hot and all-tool lists through their adapters' data, the texts of the hot row, and which
 * recommendation slots show. It then opens a tool's web page and follows its guide from the title
 * bar. Last it taps the first recommendation, which passes through a loading screen that finishes
 * and starts the linked guide's page.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.detail_loading.LoadingToolInfoActivity;
import com.obtelor.wukong.bean.ToolBean;
import com.obtelor.wukong.web.WebAuxiliaryToolActivity;
import com.obtelor.wukong.web.WebNormalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The tools from the home menu: hot and all tools, the recommended adverts, a tool's page and the guide it links to. */
@RunWith(AppTestRunner.class)
public class AuxiliaryToolsTest {

    @Test
    public void toolsOpenTheirPagesAndTheItemTheyLinkTo() {
        MainActivity main = Screens.openMain();
        // The home page is the pager's first page; its menu grid holds four entries once loaded.
        RecyclerView menus = Screens.page(main.findViewById(R.id.main_pager), 0).findViewById(R.id.home_menu_view);
        idleUntil(() -> menus.getAdapter().getItemCount() == 4);
        // The view holder at position 2 exists only once the grid is laid out, which the wait
        // above ensures.
        menus.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.home_menu_item_layout).performClick(); // 常用工具
        AuxiliaryTools tools = Screens.startNext(AuxiliaryTools.class);
        RecyclerView all = tools.findViewById(R.id.auxiliary_tools_all_view);
        // Two laid-out rows mean the all-tools list has loaded; the remaining checks on the screen
        // run after this wait.
        idleUntil(() -> all.getChildCount() == 2);
        Screens.assertShown(tools, R.id.bar_custom_icon_left_view, R.id.auxiliary_tools_search_name, R.id.auxiliary_tools_hot_titl_view,
                R.id.auxiliary_tools_hot_view, R.id.auxiliary_tools_recom_title_view, R.id.auxiliary_tools_recom_means,
                R.id.auxiliary_tools_recom_means_a, R.id.auxiliary_tools_recom_means_b);
        // Names come from adapter data rather than views, so rows not laid out would still be
        // counted.
        assertEquals(Collections.singletonList("分数线查询"), names(tools.findViewById(R.id.auxiliary_tools_hot_view)));
        assertEquals(Arrays.asList("分数线查询", "专业测评"), names(all));
        // The hot list's first row shows the tool's name and then its second line, in that order.
        assertEquals(Arrays.asList("分数线查询", "历年分数线"), Screens.visibleTexts(((RecyclerView) tools.findViewById(R.id.auxiliary_tools_hot_view)).getChildAt(0)));
        // Slots a and b are among the shown views above, while slot c must be gone.
        assertEquals(View.GONE, tools.findViewById(R.id.auxiliary_tools_recom_means_c).getVisibility());

        all.getChildAt(0).performClick();
        WebAuxiliaryToolActivity tool = Screens.startNext(WebAuxiliaryToolActivity.class);
        // pageLoads returns the address the web view loaded, compared here with the tool's page on
        // the test server.
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/tool/1", Screens.pageLoads(tool.findViewById(R.id.normal_dwebview)));
        // The right icon becomes visible only some time after opening, so it is awaited before the
        // bar is checked.
        idleUntil(() -> tool.findViewById(R.id.bar_custom_icon_right_view).getVisibility() == View.VISIBLE);
        Screens.assertShown(tool, R.id.bar_custom_icon_left_view, R.id.bar_custom_title, R.id.bar_custom_icon_right_view);
        assertEquals("工具详情", ((TextView) tool.findViewById(R.id.bar_custom_title)).getText().toString());
        tool.findViewById(R.id.bar_custom_icon_right_view).performClick(); // its guide
        WebNormalActivity guide = Screens.startNext(WebNormalActivity.class);
        // The guide opens in the plain web screen, at a different page from the tool itself.
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/tool/3", Screens.pageLoads(guide.findViewById(R.id.normal_dwebview)));
        Screens.assertShown(guide, R.id.bar_custom_icon_left_view);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tools.findViewById(R.id.auxiliary_tools_recom_means_a).performClick(); // an advert for a guide, by its id
        LoadingToolInfoActivity loader = Screens.startNext(LoadingToolInfoActivity.class);
        // The loading screen finishes itself after resolving the advert's target and then starts
        // the tool screen taken next.
        idleUntil(loader::isFinishing);
        WebAuxiliaryToolActivity linked = Screens.startNext(WebAuxiliaryToolActivity.class);
        // The advert leads to the same page as the tool's guide link above.
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/tool/3", Screens.pageLoads(linked.findViewById(R.id.normal_dwebview)));
        // Reached this way, the page is titled as a guide rather than as a tool.
        assertEquals("攻略详情", ((TextView) linked.findViewById(R.id.bar_custom_title)).getText().toString());
    }

    /** The names of the tools a list holds, in its order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Each data item is cast to ToolBean, so the list's adapter must hold tool beans only.
        for (Object tool : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((ToolBean) tool).getName());
        }
        return names;
    }
}
