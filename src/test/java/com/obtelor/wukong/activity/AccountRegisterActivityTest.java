/*
 * Covers registration started from the login screen. The first test sends a code and checks that
 * the send button turns into a disabled countdown. It then fills the code, matching passwords and
 * invite code 1. It expects the profile-completion screen and a stored current account naming that
 * inviter. The second test walks three refusals on one directly built screen: an already
 * registered number gets no code, a mismatched confirmation shows an inline error, and an unknown
 * invite code keeps the screen open.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.http.request.AccountRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register. */
@RunWith(AppTestRunner.class)
public class AccountRegisterActivityTest {

    @Test
    public void registeringWithTheSmsCodeAndAnInviteCodeOpensProfileCompletion() {
        AccountLoginActivity login = Screens.openLogin().get();
        login.findViewById(R.id.login_register_tips).performClick();
        AccountRegisterActivity register = startNext(AccountRegisterActivity.class);
        Screens.assertShown(register, R.id.bar_custom_icon_left_view, R.id.register_phone_input, R.id.register_code_input,
                R.id.register_code_send, R.id.register_pass_input, R.id.register_password_input,
                R.id.register_recom_code_input, R.id.register_treaty, R.id.password_forget_sub);

        type(register, R.id.register_phone_input, "13800138101");
        register.findViewById(R.id.register_code_send).performClick();
        // The toast asserted next is the in-progress one shown at the tap, so the wait goes by the
        // server having stored a code for the number.
        idleUntil(() -> AppTestRunner.server().smsCode("13800138101") != null);
        assertEquals("正在发送验证码!", ShadowToast.getTextOfLatestToast());
        TextView send = register.findViewById(R.id.register_code_send);
        // Once sent, the button's label becomes a seconds countdown ending in the retry text, and
        // the button stays disabled while it counts.
        idleUntil(() -> send.getText().toString().endsWith("秒重新获取"));
        assertFalse(send.isEnabled());

        // The code typed is read back from the server for this number, so the submit cannot fail
        // on it.
        type(register, R.id.register_code_input, AppTestRunner.server().smsCode("13800138101"));
        type(register, R.id.register_pass_input, "secret12");
        type(register, R.id.register_password_input, "secret12");
        // Invite code 1 belongs to the seeded user, so the stored account below must carry inviter
        // id 1 and that user's name.
        type(register, R.id.register_recom_code_input, "1");
        register.findViewById(R.id.password_forget_sub).performClick();
        // The started-activity queue is only peeked here, which leaves the intent in place for
        // startNext to take and launch.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(AccountLoginReplenishInfo.class);
        // The register screen must close itself once it has handed over to profile completion.
        assertTrue(register.isFinishing());
        // The account is read from the local holder, so these checks cover what the app saved
        // after registering, not a new server fetch.
        AccountInfo account = AccountHolder.readCurrentAccount();
        assertEquals("13800138101", account.getMobile());
        assertEquals(1L, (long) account.getInviteUserId());
        assertEquals("林小雨", account.getInviteUserName());
    }

    @Test
    public void aRegisteredPhoneAMismatchedConfirmationAndAnUnknownInviteCodeAreRefused() {
        // Built directly rather than through the login screen, since none of the refusals depend
        // on how the screen was reached.
        AccountRegisterActivity register = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
        type(register, R.id.register_phone_input, Screens.SEEDED_MOBILE);
        register.findViewById(R.id.register_code_send).performClick();
        idleUntil(() -> "手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // A registered number must get no code at all: the server holds none for it after the
        // refusal toast.
        assertNull(AppTestRunner.server().smsCode(Screens.SEEDED_MOBILE));

        type(register, R.id.register_phone_input, "13800138102");
        type(register, R.id.register_code_input, "123456");
        type(register, R.id.register_pass_input, "secret12");
        type(register, R.id.register_password_input, "secret13");
        register.findViewById(R.id.password_forget_sub).performClick();
        // One second of idling lets the submit's handling run; the mismatch appears in the inline
        // error view under the confirmation field, not as a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("密码不一致", ((TextView) register.findViewById(R.id.register_password_input_wring)).getText().toString());

        type(register, R.id.register_password_input, "secret12");
        // A code is requested through the API directly and the server's code is typed, so with the
        // passwords now matching only the invite code can make the submit fail.
        AccountRelation.phoneCodeGet("13800138102").blockingFirst();
        type(register, R.id.register_code_input, AppTestRunner.server().smsCode("13800138102"));
        type(register, R.id.register_recom_code_input, "99999");
        register.findViewById(R.id.password_forget_sub).performClick();
        idleUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        // Being refused on the invite code must leave the screen open.
        assertFalse(register.isFinishing());
    }
}
