/*
 * Checks the message tab for a fresh account with no customer-service staff. The service header
 * lists two entries, and the recent list shows a customer-service placeholder and the system
 * messages. An incoming teacher message then appears with its unread count, and tapping the
 * placeholder gets real staff assigned and opens a chat with them. Every check waits with
 * idleUntil, because the lists fill from loads that finish later.
 */
package com.obtelor.wukong.fragment.im;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.nim.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.enum_tab.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.List;

/** The message centre. */
@RunWith(AppTestRunner.class)
public class MainMessageFragmentTest {

    @Test
    public void showsServicesPinnedContactsAndUnreadChatsAndAssignsCustomerService() {
        Screens.register("13900000036", "secret36"); // no customer-service staff assigned yet
        String me = String.valueOf(Screens.signIn("13900000036", "secret36").getId());
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMessage);

        RecyclerView services = main.findViewById(R.id.fragment_main_message_head_service_content);
        idleUntil(() -> services.getChildCount() == 2); // the seed's two enabled services
        RecyclerView recents = main.findViewById(R.id.nim_recent_list);
        idleUntil(() -> visibleTexts(recents).contains("官方客服")); // the customer-service placeholder
        // The placeholder is stored as a recent contact under -7777, but its row must show only
        // the name.
        assertFalse(visibleTexts(recents).contains("-7777"));
        assertTrue(visibleTexts(recents).contains("系统消息"));

        Screens.receive("101", me, "请问您的分数是多少？", null); // a teacher writes
        // The new chat row lies below the visible area, so the scroll view is moved down until
        // visibleTexts can read it.
        main.findViewById(R.id.main_message_scroll).scrollTo(0, recents.getBottom());
        idleUntil(() -> visibleTexts(recents).contains("请问您的分数是多少？"));
        List<String> texts = visibleTexts(recents);
        assertEquals("1", texts.get(texts.indexOf("请问您的分数是多少？") + 2)); // after its time: the unread count

        main.findViewById(R.id.main_message_scroll).scrollTo(0, 0);
        Screens.clickRow(recents, "官方客服");
        // After the tap, the placeholder's recent contact is removed from the IM client's store;
        // waiting for it to be gone makes sure the swap has happened before the rows are counted.
        idleUntil(() -> NIMClient.getService(MsgService.class).queryRecentContact("-7777", SessionTypeEnum.P2P) == null);
        idleUntil(() -> Collections.frequency(visibleTexts(recents), "官方客服") == 1); // the matched staff, not the placeholder
        // The tap on the row launches the chat, and startNext starts that activity so its title
        // bar can be read.
        P2PMessageActivity chat = Screens.startNext(P2PMessageActivity.class);
        assertEquals("官方客服", ((TextView) chat.findViewById(R.id.bar_title_name)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.bar_custom_icon_right_view).getVisibility()); // no menu for the staff
    }
}
