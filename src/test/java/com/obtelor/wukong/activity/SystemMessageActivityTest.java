/*
 * Checks the system message list reached from the home screen's reminder. Three messages come in
 * for the seeded account, newest first. A message with a link opens it in a web page, a long press
 * deletes after a confirm, and a message without a link only toasts. The second test builds the
 * list screen directly instead of going through the main screen.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.http.request.PushMeaasgeRelation;
import com.obtelor.wukong.web.WebNormalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The system messages. */
@RunWith(AppTestRunner.class)
public class SystemMessageActivityTest {

    @Test
    public void listsOpensAndDeletesMessages() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        MainActivity main = Screens.startMain();
        main.findViewById(R.id.home_message_reminder).performClick();
        SystemMessageActivity messages = Screens.startNext(SystemMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.refresh_recycler_view);
        // The seeded account has exactly three messages, so the wait ends when all of them are
        // laid out.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("新课上线", "2024/06/16", "职业生涯规划系列课程已上线"), visibleTexts(list).subList(0, 3)); // newest first

        Screens.touchRow(list, "志愿填报季开启", 0);
        // Reads the intent the row started from the application's record instead of launching the
        // web screen.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebNormalActivity.class.getName(), web.getComponent().getClassName());
        // The link is the server's base URL plus the notice path.
        assertEquals(AppTestRunner.server().baseUrl() + "/pages/notice/1", web.getStringExtra("extra_content"));

        Screens.touchRow(list, "新课上线", 1000); // a long press asks first
        // The delete waits on the confirm dialog; its sure button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_warning_sure).performClick();
        idleUntil(() -> list.getChildCount() == 2);
        assertFalse(visibleTexts(list).contains("新课上线"));
        assertEquals(2, PushMeaasgeRelation.pushMessageArray("app", 10, 0).blockingFirst().size()); // gone on the server too
    }

    @Test
    public void messageWithoutALinkSaysSo() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.refresh_recycler_view);
        idleUntil(() -> visibleTexts(list).contains("系统维护通知"));
        Screens.touchRow(list, "系统维护通知", 0);
        assertEquals("地址为空", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so an empty link stops before any navigation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
