/*
 * Drives the one-to-one chat screen under Robolectric, using Screens helpers and the server
 * AppTestRunner supplies. Each test signs in the seeded account, delivers messages to it with
 * Screens.receive, and waits with idleUntil until the lists show them. Chats are opened directly
 * by the account extra, through open. Title-bar menu items are reached through the popup by menu,
 * which returns the screen they start.
 */
package com.netease.nim.uikit.nim.business.session.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.communal.extension.ImShareAttachment;
import com.netease.nim.uikit.communal.extension.ServiceTipAttachment;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.activity.ReportActivity;
import com.obtelor.wukong.activity.ServiceDemandFormActivity;
import com.obtelor.wukong.activity.ServiceOrdersArrayActivity;
import com.obtelor.wukong.activity.TeacherRemarkChangeActivity;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.ChatRelation;
import com.obtelor.wukong.web.CourseDetailsWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A one-to-one chat with a teacher. */
@RunWith(AppTestRunner.class)
public class P2PMessageActivityTest {

    @Test
    public void readsAndAnswersATeacherAndRenamesHim() {
        // The signed-in id is the receiving side of every message injected below.
        String me = String.valueOf(Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD).getId());
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMessage);
        Screens.settleRequests(); // the services above the chats have come, and stay where they are
        RecyclerView recents = main.findViewById(R.id.nim_recent_list);
        // A plain text from 101, with no attachment, arriving while the message tab is shown.
        Screens.receive("101", me, "明天上午十点方便吗？", null);
        // The recent list sits lower in a scrolling container, so the container is scrolled down
        // to the list's bottom before its rows are read.
        main.findViewById(R.id.main_message_scroll).scrollTo(0, recents.getBottom());
        idleUntil(() -> visibleTexts(recents).contains("明天上午十点方便吗？"));

        Screens.clickRow(recents, "张老师"); // 101, under the name it has with the IM service
        P2PMessageActivity chat = Screens.startNext(P2PMessageActivity.class);
        TextView title = chat.findViewById(R.id.bar_title_name);
        assertEquals("张老师", title.getText().toString());
        RecyclerView messages = chat.findViewById(R.id.nim_message_list);
        idleUntil(() -> visibleTexts(messages).contains("明天上午十点方便吗？"));
        ((EditText) chat.findViewById(R.id.nim_message_input)).setText("好的，十点见");
        // The reply appearing in the same list shows that the send went through.
        chat.findViewById(R.id.nim_message_send).performClick();
        idleUntil(() -> visibleTexts(messages).contains("好的，十点见"));

        TeacherRemarkChangeActivity remark = menu(chat, "修改备注", TeacherRemarkChangeActivity.class);
        ((EditText) remark.findViewById(R.id.remark_change_input)).setText("志愿张老师");
        remark.findViewById(R.id.bar_custom_right_text_large).performClick(); // saved by service/remark, then as the alias
        // The remark screen closes after saving, and then both the chat title and the recent row
        // take the new name.
        idleUntil(remark::isFinishing);
        idleUntil(() -> "志愿张老师".equals(title.getText().toString()));
        idleUntil(() -> visibleTexts(recents).contains("志愿张老师"));
        assertTrue(visibleTexts(recents).contains("好的，十点见"));
        assertFalse(visibleTexts(recents).contains("1")); // read: no unread count
    }

    @Test
    public void receivedShareCardsAndServiceTipsOpenTheirScreens() {
        String me = String.valueOf(Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD).getId());
        // A share card for course 2 and a service tip built with 113 both arrive before the chat
        // opens, so they load as history in that order.
        Screens.receive("101", me, null, new ImShareAttachment("高考志愿填报指南", "", "course", "2"));
        Screens.receive("101", me, null, new ServiceTipAttachment(113));
        RecyclerView messages = open("101").findViewById(R.id.nim_message_list);
        idleUntil(() -> visibleTexts(messages).contains("高考志愿填报指南"));
        assertTrue(visibleTexts(messages).contains("#攻略"));

        // The card is child 0 and the tip child 1. Clicking the card's content starts the course
        // page with the id carried in the attachment.
        messages.getChildAt(0).findViewById(R.id.nim_message_item_content).performClick();
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailsWebActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra(CourseDetailsWebActivity.EXTRA_COURSES_ID));

        TextView tip = messages.getChildAt(1).findViewById(R.id.nim_message_item_text_body);
        assertEquals("点击前往订单列表，可重新选择老师", tip.getText().toString());
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        assertEquals(ServiceOrdersArrayActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuRefusesAnEmptyRemarkOpensReportAndQualificationsAndIsHiddenForTheSystem() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        P2PMessageActivity chat = open("102");
        TeacherRemarkChangeActivity remark = menu(chat, "修改备注", TeacherRemarkChangeActivity.class);
        // Saving with nothing typed is refused with a toast, and the screen stays open.
        remark.findViewById(R.id.bar_custom_right_text_large).performClick();
        assertEquals("备注不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(remark.isFinishing());

        // Both screens receive the chat's account as the teacher id.
        assertEquals("102", menu(chat, "举报", ReportActivity.class).getIntent().getStringExtra(ReportActivity.TEACHER_ID));
        assertEquals("102", menu(chat, "我的资质", ServiceDemandFormActivity.class).getIntent().getStringExtra(ServiceDemandFormActivity.TEACHER_ID));

        // The chat with account 1000 has no menu button in its title bar.
        assertEquals(View.GONE, open("1000").findViewById(R.id.bar_custom_icon_right_view).getVisibility());
    }

    /** The chat screen with that account, by the intent its manifest entry takes. */
    @Test
    public void aCustomerServiceChatRatedAlreadyWarnsAndTheWarningClosesWhenTheScreenTurns() {
        long me = Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD).getId();
        // The rating is pushed and awaited with blockingFirst before tip 108 arrives, so the
        // service is already rated when the tip is clicked.
        ChatRelation.pushAssessCs(AppTestRunner.server().requestCsEvaluation(me, 9001), 3, 5, 3, 2, null).blockingFirst();
        Screens.receive("9001", String.valueOf(me), "", new ServiceTipAttachment(108));
        Screens.startMain();
        ActivityController<P2PMessageActivity> chat =
                Robolectric.buildActivity(P2PMessageActivity.class, new Intent().putExtra("account", "9001")).setup();
        RecyclerView messages = chat.get().findViewById(R.id.nim_message_list);
        // Only the tip is in this chat, so child 0 is the tip.
        idleUntil(() -> messages.getChildCount() == 1);
        TextView tip = messages.getChildAt(0).findViewById(R.id.nim_message_item_text_body);
        ((Spanned) tip.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(tip);
        View warning = Screens.dialog(chat.get(), "label_assessWarning");
        assertEquals("对不起，本次服务暂时不可以发起评价。", ((TextView) warning.findViewById(R.id.dialog_view_warning_title)).getText().toString());

        chat.recreate(); // the restored warning has lost what fills it, so it closes
        // Runs the main-thread work still queued, so the dismissal has happened before the
        // fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chat.get().getSupportFragmentManager().findFragmentByTag("label_assessWarning"));
    }

    private static P2PMessageActivity open(String account) {
        // The activity reads the account extra to choose whom to chat with. setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(P2PMessageActivity.class, new Intent().putExtra("account", account)).setup().get();
    }

    /** Picks the item of the chat's title-bar menu and follows to the screen it opens. */
    private static <A extends android.app.Activity> A menu(P2PMessageActivity chat, String item, Class<A> screen) {
        // The menu is a popup window, not part of the activity's views, so it is found through
        // Robolectric's latest popup window.
        chat.findViewById(R.id.bar_custom_icon_right_view).performClick();
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_menu_view);
        Screens.clickRow(menu, item);
        return Screens.startNext(screen);
    }
}
