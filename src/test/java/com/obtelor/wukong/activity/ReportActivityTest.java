/*
 * Covers ReportActivity's two routes. In the first test, a message received from account "101"
 * appears in the message tab and opens the P2P chat. The chat's popup menu then starts
 * ReportActivity with that account as TEACHER_ID, and a full submit ends in a success text. The
 * second test starts the screen directly and checks the submit checks: the reason is checked
 * before the rights holder, and tapping a chosen tag again clears it. tapTag and assertStandsOut
 * both find a tag by its text inside a TagFlowLayout.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.module.resource.base.flow.TagFlowLayout;
import com.netease.nim.uikit.nim.business.session.activity.P2PMessageActivity;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Report a teacher from the chat's menu, with a reason and the rights holder the screen offers. */
@RunWith(AppTestRunner.class)
public class ReportActivityTest {

    @Test
    public void aTeacherIsReportedFromTheChat() {
        Screens.register("13912110025", "secret25");
        // The id returned by signIn becomes the recipient of the message below.
        String me = String.valueOf(Screens.signIn("13912110025", "secret25").getId());
        Screens.receive("101", me, "加我微信聊", null); // a teacher writes
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMessage);
        RecyclerView recents = main.findViewById(R.id.nim_recent_list);
        // The recent list sits inside a scroll view, so scrolling to its bottom brings its rows
        // into view before their texts are polled.
        main.findViewById(R.id.main_message_scroll).scrollTo(0, recents.getBottom());
        idleUntil(() -> visibleTexts(recents).contains("加我微信聊"));
        Screens.clickRow(recents, "加我微信聊");
        P2PMessageActivity chat = Screens.startNext(P2PMessageActivity.class);
        chat.findViewById(R.id.bar_custom_icon_right_view).performClick();
        // The chat's menu is a popup window, which is reached as the latest popup the shadow
        // application recorded rather than through the activity's views.
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_menu_view);
        Screens.clickRow(menu, "举报");

        ReportActivity report = Screens.startNext(ReportActivity.class);
        // The sender of the received message, "101", is passed on as the teacher being reported.
        assertEquals("101", report.getIntent().getStringExtra(ReportActivity.TEACHER_ID));
        Screens.assertShown(report, R.id.bar_custom_icon_left_view, R.id.report_container_view, R.id.report_mark_container,
                R.id.report_cat_flow, R.id.report_submit);
        // All eight reasons and both rights-holder choices must be on screen.
        assertTrue(visibleTexts(report.getWindow().getDecorView()).containsAll(Arrays.asList("低俗色情", "垃圾广告", "辱骂攻击",
                "暴露我的隐私", "其他违法信息", "抄袭我的内容", "内容低俗无意义", "有关我的不实描述", "权利人是个人", "权利人是公司或者组织")));
        tapTag(report, R.id.report_mark_container, "垃圾广告");
        tapTag(report, R.id.report_cat_flow, "权利人是个人");
        // A chosen tag must look different from an unchosen one in both groups.
        assertStandsOut(report, R.id.report_mark_container, "垃圾广告", "低俗色情");
        assertStandsOut(report, R.id.report_cat_flow, "权利人是个人", "权利人是公司或者组织");
        report.findViewById(R.id.report_submit).performClick();
        // The success text is shown in a fragment tagged "loading". The fragment, its view and the
        // text appear at different times, so the test checks all three on each poll.
        idleUntil(() -> {
            Fragment loading = report.getSupportFragmentManager().findFragmentByTag("loading");
            return loading != null && loading.getView() != null && visibleTexts(loading.getView()).contains("提交成功");
        });
    }

    @Test
    public void aReasonAndARightsHolderAreBothNeededAndASecondTapClearsOne() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        // Built directly, with no TEACHER_ID extra, since only the checks that run before anything
        // is sent are tested here.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.report_submit).performClick();
        // With nothing chosen, the reason message comes first.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        tapTag(report, R.id.report_mark_container, "辱骂攻击");
        report.findViewById(R.id.report_submit).performClick();
        // A reason alone is not enough; the rights holder is checked next.
        assertEquals("请选择权利人类型", ShadowToast.getTextOfLatestToast());
        tapTag(report, R.id.report_mark_container, "辱骂攻击"); // chosen again: cleared
        tapTag(report, R.id.report_cat_flow, "权利人是公司或者组织");
        report.findViewById(R.id.report_submit).performClick();
        // Only a rights holder is chosen now, yet the reason message returns. This shows the
        // earlier reason was cleared, and that the reason check still runs first.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
    }

    /** The chosen tag's text and fill differ from another's. */
    private static void assertStandsOut(ReportActivity report, int flowId, String chosen, String other) {
        // Both tags are looked up by their text within the same group, then cast so their colors
        // can be read.
        TextView on = (TextView) Screens.withText(report.findViewById(flowId), chosen);
        TextView off = (TextView) Screens.withText(report.findViewById(flowId), other);
        assertNotEquals(off.getCurrentTextColor(), on.getCurrentTextColor());
        assertNotEquals(Screens.fill(off), Screens.fill(on));
    }

    private static void tapTag(ReportActivity report, int flowId, String tag) {
        // The assignment requires the container to be a TagFlowLayout, so a wrong id fails here
        // with a cast error.
        TagFlowLayout flow = report.findViewById(flowId);
        Screens.tap(Screens.withText(flow, tag));
    }
}
