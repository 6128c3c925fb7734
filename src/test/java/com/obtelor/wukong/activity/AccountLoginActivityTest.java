/*
 * Exercises the login screen in two tests. The first checks that the agreement mark starts ticked
 * and that the agreement page is fetched over HTTP from the URL the WebView loaded. It also checks
 * that confirming that page keeps the consent, and that the seeded number and password open the
 * main screen with the IM client logged in. The second covers the client-side checks: an unticked
 * agreement, a short number and a short password. It also covers a wrong password answered by the
 * server, after which no password or token is stored and the login screen stays open.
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
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obtelor.wukong.R;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.nim.config.preference.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Log in. */
@RunWith(AppTestRunner.class)
public class AccountLoginActivityTest {

    @Test
    public void agreeingAndLoggingInWithACompleteProfileOpensMain() throws Exception {
        // openLogin returns an ActivityController; get gives the running activity.
        AccountLoginActivity login = Screens.openLogin().get();
        Screens.assertShown(login, R.id.login_welcome, R.id.phone_number, R.id.phone_input_line, R.id.pass_number,
                R.id.pass_input_line, R.id.login_treaty_view, R.id.login_treaty_mark, R.id.login_treaty_tips,
                R.id.login_password_forget, R.id.account_login, R.id.login_register_tips);
        // The mark starts selected, so a plain login is not blocked by the agreement check.
        assertTrue(login.findViewById(R.id.login_treaty_mark).isSelected());

        // The agreement row opens the server's plain page again.
        login.findViewById(R.id.login_treaty_view).performClick();
        WebDialogActivity agreement = startNext(WebDialogActivity.class);
        assertEquals("用户协议和隐私政策", ((TextView) agreement.findViewById(R.id.agreement_title)).getText().toString());
        String url = shadowOf((WebView) agreement.findViewById(R.id.agreement_dwebview)).getLastLoadedUrl();
        // This is a second, separate request to the same URL, reading the whole body as UTF-8; it
        // does not inspect what the WebView rendered.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Both the path suffix and the heading in the body must match.
        assertTrue(url.endsWith("/api/v1/setting/userAgreement") && page.contains("<h3>隐私政策</h3>"));
        agreement.findViewById(R.id.agreement_confirm).performClick(); // confirming keeps the consent
        Screens.returnResult(agreement, login);
        assertTrue(login.findViewById(R.id.login_treaty_mark).isSelected());

        type(login, R.id.phone_number, Screens.SEEDED_MOBILE);
        type(login, R.id.pass_number, Screens.SEEDED_PASSWORD);
        login.findViewById(R.id.account_login).performClick();
        // Waits until a start intent is queued, which happens only after the login request
        // returns; startNext then expects MainActivity.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(MainActivity.class);
        // The IM status is checked after the main screen has started.
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertTrue(login.isFinishing());
    }

    @Test
    public void inputChecksAndAWrongPassword() {
        AccountLoginActivity login = Screens.openLogin().get();
        // The mark starts selected, so one click unticks it.
        login.findViewById(R.id.login_treaty_mark).performClick(); // untick
        login.findViewById(R.id.account_login).performClick();
        assertEquals("请阅读并同意“用户协议”和“隐私政策”", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.login_treaty_mark).performClick();
        // Ten digits, one short of an eleven-digit mobile number; the five-character password is
        // one under the six the tip asks for.
        type(login, R.id.phone_number, "1380000000");
        type(login, R.id.pass_number, "12345");
        login.findViewById(R.id.account_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tips fade in; a second tap within 500 ms is dropped
        assertEquals(login.getString(R.string.input_phone_error), ((TextView) login.findViewById(R.id.phone_input_tips)).getText().toString());
        assertEquals("至少6位密码", ((TextView) login.findViewById(R.id.pass_number_input_tips)).getText().toString());
        assertTrue(login.findViewById(R.id.pass_number_input_tips).isShown());
        // No activity was queued, so invalid input stops before any login request.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // A valid number with a wrong password now reaches the server, whose answer arrives as a
        // toast.
        type(login, R.id.phone_number, Screens.SEEDED_MOBILE);
        type(login, R.id.pass_number, "wrong-password");
        login.findViewById(R.id.account_login).performClick();
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves nothing behind: the stored password stays null and the token is an
        // empty string.
        assertNull(AccountHolder.getUserPass());
        assertEquals("", Preferences.getUserTokenJWT());
        assertFalse(login.isFinishing());
    }
}
