/*
 * Works on a freshly registered and signed-in account in the settings screen reached from the me
 * tab. The first test flips three switches and rebuilds the screen to read each back as off. It
 * binds an inviter by code and reopens the bind screen to find it already bound. It then logs out,
 * expecting the login screen, an empty stored token and an unlogged IM client. The second test
 * checks the bind screen's refusals for an empty and an unknown code.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.nim.config.preference.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings from the me tab: push and reminder switches, the invitation code, log out. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the settings are taller than Robolectric's default one
public class AccountSettingActivityTest {

    @Test
    public void switchesAreKeptTheInviterIsBoundAndLogOutOpensTheLoginScreen() {
        // A new account is registered and signed in so the switches start from their defaults and
        // no inviter is bound yet.
        Screens.register("13912110231", "secret23");
        Screens.signIn("13912110231", "secret23");
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.main_me_settings_layout).performClick();
        AccountSettingActivity settings = startNext(AccountSettingActivity.class);
        Screens.assertShown(settings, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name, R.id.me_set_account,
                R.id.parameter_invitation_code, R.id.me_setting_message_push, R.id.me_setting_message_remind,
                R.id.me_setting_char_room_remind, R.id.me_setting_char_room_buy_remind, R.id.me_setting_logout);
        // Push starts checked for a new account; the click below turns it off.
        assertTrue(pushSwitch(settings).isChecked());
        pushSwitch(settings).performClick();
        // The expected toast text keeps its surrounding spaces, so it must match exactly.
        idleUntil(() -> " 设置成功 ".equals(ShadowToast.getTextOfLatestToast()));
        remindSwitch(settings).performClick();
        idleUntil(() -> settings.getString(R.string.user_info_update_success).equals(ShadowToast.getTextOfLatestToast()));
        // No toast is awaited for this third switch; the rebuilt screen below is its only check.
        liveRemindSwitch(settings).performClick();
        // A second, freshly built settings screen reads the switch states anew, which shows the
        // three changes were stored and not only drawn on the first screen.
        AccountSettingActivity again = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        assertFalse(pushSwitch(again).isChecked()); // no-disturb is on, all day
        assertFalse(remindSwitch(again).isChecked());
        assertFalse(liveRemindSwitch(again).isChecked());
        again.finish();

        settings.findViewById(R.id.parameter_invitation_code).performClick();
        AppBindInvitationActivity bind = startNext(AppBindInvitationActivity.class);
        type(bind, R.id.bind_invitation_input, "1"); // the seeded user's invitation code, its id
        bind.findViewById(R.id.bind_invitation_submit).performClick();
        idleUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The binding is confirmed on the server through the account detail API, not only by the
        // toast.
        assertEquals("林小雨", AccountRelation.accountMeDetail().blockingFirst().getInviteUserName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap on the row, not a double tap
        settings.findViewById(R.id.parameter_invitation_code).performClick();
        AppBindInvitationActivity bound = startNext(AppBindInvitationActivity.class);
        // The reopened bind screen changes its submit label to the bound state after it opens, so
        // the test waits for it; its input hint then names the bound inviter.
        idleUntil(() -> "已绑定".contentEquals(((TextView) bound.findViewById(R.id.bind_invitation_submit)).getText()));
        assertEquals("绑定业务员:林小雨", ((TextView) bound.findViewById(R.id.bind_invitation_input)).getHint().toString());

        settings.findViewById(R.id.me_setting_logout).performClick();
        // Logging out finishes the settings screen at once, without idling, and the next started
        // screen must be login.
        assertTrue(settings.isFinishing());
        startNext(AccountLoginActivity.class);
        assertEquals("", Preferences.getUserTokenJWT());
        // Logout must also leave the stored JWT as an empty string and the NIM client in its
        // unlogged status.
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
    }

    @Test
    public void anUnknownOrEmptyInvitationCodeIsRefused() {
        Screens.register("13912110232", "secret23");
        Screens.signIn("13912110232", "secret23");
        // Built directly, since only the bind screen's own checks are under test here.
        AppBindInvitationActivity bind = Robolectric.buildActivity(AppBindInvitationActivity.class).setup().get();
        bind.findViewById(R.id.bind_invitation_submit).performClick();
        // The empty-field refusal is asserted without idling, so its toast must be shown
        // synchronously by the click.
        assertEquals("请输入邀请码!!!", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bind_invitation_input, "99999");
        bind.findViewById(R.id.bind_invitation_submit).performClick();
        idleUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // The failed bind must leave the account's inviter id at zero on the server.
        assertEquals(0L, (long) AccountRelation.accountMeDetail().blockingFirst().getInviteUserId());
    }

    /**
     * Every settings row reuses the same switch id, so each of these helpers first finds its row
     * by the row's id and then the switch inside that row.
     */
    private static CompoundButton pushSwitch(AccountSettingActivity settings) {
        return settings.findViewById(R.id.me_setting_message_push).findViewById(R.id.me_setting_single_switch);
    }

    private static CompoundButton remindSwitch(AccountSettingActivity settings) {
        return settings.findViewById(R.id.me_setting_message_remind).findViewById(R.id.me_setting_single_switch);
    }

    private static CompoundButton liveRemindSwitch(AccountSettingActivity settings) {
        return settings.findViewById(R.id.me_setting_char_room_remind).findViewById(R.id.me_setting_single_switch);
    }
}
