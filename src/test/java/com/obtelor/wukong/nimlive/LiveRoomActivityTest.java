/*
 * Drives the live room screens under Robolectric, building each activity from the intent the
 * previous screen fired so the app's own navigation is followed. The first test buys a live and
 * enters its room from the purchase screen. It then walks through follow, chat, gifts, likes, the
 * host's card and leaving, polling with idleUntil wherever results arrive late from the server or
 * the chat room. The second test starts the test launcher, checks its refusals, opens a room as
 * the publisher and then destroys it. Balances are read both on screen and from the server, where
 * they are in hundredths.
 */
package com.obtelor.wukong.nimlive;

import static org.robolectric.Shadows.shadowOf;
import static com.obtelor.wukong.Screens.clickLater;
import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.LiveBuyActivity;
import com.obtelor.wukong.activity.LiveBuyActivityTest;
import com.obtelor.wukong.activity.LivePlayActivity;
import com.obtelor.wukong.activity.LoadUserInfoActivity;
import com.obtelor.wukong.activity.UserTeacherActivity;
import com.obtelor.wukong.http.request.FollowRelation;
import com.obtelor.wukong.http.request.LiveOrderControllerRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.nimlive.activity.LiveRoomActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

import org.junit.Test;
import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The live room: its chat, the host's card and follow, a gift paid from the balance, likes and applause, leaving. */
@RunWith(AppTestRunner.class)
public class LiveRoomActivityTest {

    @Test
    public void chatsFollowsGivesGiftsLikesAndLeaves() throws InterruptedException {
        long me = Screens.signUpWithBalance("13900000040").getId(); // 310币
        // Buying the live for 20.00 leaves 290.00 of the 310.00, which the gift panel shows later.
        LiveOrderControllerRelation.consumerLiveEdit(101L, me, null, null, 3L, 2000L, null, null).blockingFirst(); // as the purchase screen buys it
        LiveBuyActivity entry = LiveBuyActivityTest.open(LiveBuyActivityTest.homeLives(), 0);
        TextView enter = entry.findViewById(R.id.live_buy_tips);
        // The entry label turns to on air only after the live's state loads, so the click waits
        // for it.
        idleUntil(() -> "直播中,进入直播".equals(enter.getText().toString()));
        clickLater(enter);
        // clickLater queues the tap, and the room is then built from the intent that the tap
        // fired.
        ActivityController<LiveRoomActivity> started = Robolectric.buildActivity(LiveRoomActivity.class, Screens.nextIntent(LiveRoomActivity.class)).setup();
        LiveRoomActivity room = started.get();

        TextView follow = room.findViewById(R.id.master_follow_state);
        // Waits for the host's name, the unfollowed label and a gift total, which load separately.
        idleUntil(() -> "张老师".contentEquals(((TextView) room.findViewById(R.id.master_name)).getText()) && "关注".contentEquals(follow.getText())
                && ((TextView) room.findViewById(R.id.live_gift_count)).getText().length() > 0);
        Screens.assertShown(room, R.id.live_video_tip, R.id.master_head, R.id.master_vocation, R.id.live_bar_title, R.id.live_chronometer,
                R.id.online_count_text, R.id.room_name, R.id.live_gift_count, R.id.live_close, R.id.audience_message, R.id.audience_applaud,
                R.id.audience_gift, R.id.audience_share, R.id.audience_like);
        assertTrue(visibleTexts(room.findViewById(android.R.id.content)).containsAll(Arrays.asList("分数线估算实战", "升学规划师", "房间号:3")));
        String onAir = ((TextView) room.findViewById(R.id.live_chronometer)).getText().toString(); // since its start, 2024-01-03 09:30 (+8)
        // The chronometer counts from the live's start, so its text begins with the whole hours
        // elapsed followed by a colon.
        assertTrue(onAir, onAir.startsWith((System.currentTimeMillis() / 1000 - 1704245400L) / 3600 + ":"));
        assertTrue(((TextView) room.findViewById(R.id.live_video_tip)).getText().toString().endsWith("/live/3")); // the stream's stand-in
        Screens.settleRequests(); // the layout shows 关注 before the room's follow state comes back
        clickLater(follow);
        // Each tap toggles the follow on the server, which initFollowState confirms after the
        // label changes.
        idleUntil(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(FollowRelation.initFollowState(101L).blockingFirst());
        clickLater(follow); // a second tap unfollows
        idleUntil(() -> "关注".contentEquals(follow.getText()));
        assertFalse(FollowRelation.initFollowState(101L).blockingFirst());

        room.findViewById(R.id.audience_message).performClick();
        Screens.type(room, R.id.live_input_text, "老师好");
        room.findViewById(R.id.live_input_send).performClick();
        // The message shows as the sender's id, a full-width colon and the text.
        idleUntil(() -> visibleTexts(room.findViewById(R.id.live_chat_list)).contains(me + "：老师好")); // a fresh user shows under their account
        // Entering the room makes the user a chat room member, which queryRoomMemberBlock finds.
        assertNotNull(NIMClient.getService(ChatRoomService.class).queryRoomMemberBlock("3", String.valueOf(me)));

        room.findViewById(R.id.audience_gift).performClick();
        RecyclerView gifts = room.findViewById(R.id.gift_grid_view);
        idleUntil(() -> visibleTexts(gifts).containsAll(Arrays.asList("鲜花", "1.00币", "奖杯", "10.00币")));
        Screens.assertShown(room, R.id.me_property, R.id.gift_indicator);
        // 310.00 less the 20.00 live ticket.
        assertEquals("余额：290.00 币", ((TextView) room.findViewById(R.id.me_property)).getText().toString());
        // The on-screen balance drops by 10.00 at once, while the request itself waits for the
        // combo window to close.
        Screens.row(gifts, "奖杯").findViewById(R.id.root).performClick(); // sent once the 400 ms for a combo pass
        assertEquals("余额：280.00 币", ((TextView) room.findViewById(R.id.me_property)).getText().toString());
        // The server balance, the member ranking and the gift total refresh only after the gift is
        // actually sent.
        idleUntil(() -> WealthRelation.getWealthInfo().blockingFirst().getMoney() == 28000 // then the ranking and the total come again
                && visibleTexts(room.findViewById(R.id.rv_room_member)).contains("10.00币")
                && ((TextView) room.findViewById(R.id.live_gift_count)).getText().toString().matches("礼物 +[1-9][\\d.]* 币"));

        room.findViewById(R.id.gift_layout).performClick(); // closes the panel
        ViewGroup hearts = room.findViewById(R.id.periscope);
        ViewGroup applause = room.findViewById(R.id.periscope_applaud);
        room.findViewById(R.id.audience_like).performClick();
        // Sleeping past the 200 ms window lets the applause tap count; without the sleep only the
        // heart would appear.
        Thread.sleep(250); // the bar takes one tap in 200 ms by the wall clock
        room.findViewById(R.id.audience_applaud).performClick();
        // Each tap adds one animated view to its own container.
        assertEquals(1, hearts.getChildCount());
        assertEquals(1, applause.getChildCount());

        // The host's card opens the teacher's page.
        clickLater(room.findViewById(R.id.master_head));
        LoadUserInfoActivity load = Screens.startNext(LoadUserInfoActivity.class);
        // The loading screen must finish before the teacher page is taken from the next intent.
        idleUntil(load::isFinishing);
        UserTeacherActivity teacher = Screens.startNext(UserTeacherActivity.class);
        assertEquals("张老师", ((TextView) teacher.findViewById(R.id.view_user_detail_header_name)).getText().toString());

        room.findViewById(R.id.live_close).performClick();
        assertTrue(room.isFinishing());
        // Destroying the room leaves the chat room, so the member lookup returns null.
        started.destroy(); // as the system ends a finished screen
        assertNull(NIMClient.getService(ChatRoomService.class).queryRoomMemberBlock("3", String.valueOf(me)));
    }

    @Test
    public void theTestLauncherWatchesOnlyRoomsOnAirAndPublishes() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        LivePlayActivity launcher = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        launcher.findViewById(R.id.guangzong).performClick();
        // An empty room number is refused with a toast before any request is made.
        assertEquals("请输入房间号", ShadowToast.getTextOfLatestToast());
        Screens.type(launcher, R.id.fj_hao, "1"); // 志愿填报答疑直播 has not begun
        launcher.findViewById(R.id.guangzong).performClick();
        // Room 1 exists but is not on air, and the refusal waits on the server's answer.
        idleUntil(() -> "当前房间, 不在直播中".equals(ShadowToast.getTextOfLatestToast()));

        launcher.findViewById(R.id.zhubo).performClick();
        // The publish button fires the room's intent, and awaitIntent waits for it.
        ActivityController<LiveRoomActivity> started = Robolectric.buildActivity(LiveRoomActivity.class, Screens.awaitIntent(LiveRoomActivity.class)).setup();
        LiveRoomActivity anchor = started.get();
        String stream = ((TextView) anchor.findViewById(R.id.live_video_tip)).getText().toString();
        assertTrue(stream, stream.startsWith("直播中(SD)") && stream.endsWith("?publish")); // the publisher's stand-in
        Screens.assertShown(anchor, R.id.live_gift, R.id.live_message, R.id.live_filter, R.id.live_share);
        anchor.findViewById(R.id.live_filter).performClick();
        anchor.findViewById(R.id.btn_beauty_filter).performClick();
        // The beauty filter button stays selected after the tap.
        assertTrue(anchor.findViewById(R.id.btn_beauty_filter).isSelected());
        started.destroy(); // the stream stops, and the launcher may watch again
        shadowOf(Looper.getMainLooper()).idle();
        // The label is read only after the main looper is idled, so the work queued by the destroy
        // has run.
        assertEquals("确定", ((TextView) launcher.findViewById(R.id.guangzong)).getText().toString());
    }
}
