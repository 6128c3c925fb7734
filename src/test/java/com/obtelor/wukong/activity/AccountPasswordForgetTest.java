/*
 * Drives the forgot-password screen against the test server and proves the reset through the login
 * API. It registers a number with one password and opens the reset screen from the login screen. A
 * wrong SMS code is refused and leaves the screen open. The code the server really issued then
 * lets the submit through and finishes the screen. Afterwards the old password fails to log in and
 * the new one succeeds.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.http.request.AccountRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Reset the password. */
@RunWith(AppTestRunner.class)
public class AccountPasswordForgetTest {
    private static final String MOBILE = "13800138201";

    @Test
    public void aNewPasswordBySmsCodeReplacesTheOldOne() {
        Screens.register(MOBILE, "old-secret");
        AccountLoginActivity login = Screens.openLogin().get();
        login.findViewById(R.id.login_password_forget).performClick();
        AccountPasswordForget forget = startNext(AccountPasswordForget.class);
        Screens.assertShown(forget, R.id.bar_custom_icon_left_view, R.id.phone_input, R.id.code_input, R.id.code_send,
                R.id.pass_input, R.id.password_input, R.id.password_forget_sub);

        type(forget, R.id.phone_input, MOBILE);
        forget.findViewById(R.id.code_send).performClick();
        // Sending the code is asynchronous, so the test idles until the confirmation toast shows
        // before anything else is typed.
        idleUntil(() -> "验证码已发送,请稍后查看".equals(ShadowToast.getTextOfLatestToast()));
        // Six zeros are typed as a code that must not match the issued one, because the submit
        // below is expected to fail with the wrong-code toast.
        type(forget, R.id.code_input, "000000");
        type(forget, R.id.pass_input, "new-secret");
        type(forget, R.id.password_input, "new-secret");
        forget.findViewById(R.id.password_forget_sub).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit must keep the screen alive, so the same form can be corrected and sent
        // again below.
        assertFalse(forget.isFinishing());

        // Only the code field is replaced here; both password fields keep the text typed earlier,
        // so the second submit differs from the first only by the server's real code.
        type(forget, R.id.code_input, AppTestRunner.server().smsCode(MOBILE));
        forget.findViewById(R.id.password_forget_sub).performClick();
        // Finishing the screen is the only success signal awaited; the password change itself is
        // checked through the API next.
        idleUntil(forget::isFinishing);

        // The old password's login must fail, so it is subscribed through a test observer that
        // waits up to 30 seconds and reads the message of its first error instead of throwing.
        assertEquals("密码错误", AccountRelation.phoneLogin(MOBILE, "old-secret", null, null)
                .test().awaitDone(30, TimeUnit.SECONDS).errors().get(0).getMessage());
        // Logging in with the new password must return an account whose mobile is the number that
        // was reset.
        assertEquals(MOBILE, AccountRelation.phoneLogin(MOBILE, "new-secret", null, null).blockingFirst().getMobile());
    }
}
