/*
 * Walks the account security screen from settings in two tests. The first registers a number and
 * logs in once through the API with a province and city, so the login history gets a second, older
 * entry with a place. It then checks the history, changes the password and deletes the account
 * through the confirm dialog. After that the app must be back on the login screen with an empty
 * token, and the server must report the number as unregistered. The second test checks that
 * mismatched new passwords are caught on screen and that a wrong old password changes nothing. The
 * error helper turns a failed API call into the server's message.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.module.resource.base.dialog.CustomDialogLabel;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Account security from the settings: login history, a new password, deleting the account. */
@RunWith(AppTestRunner.class)
public class AccountParameterActivityTest {

    @Test
    public void showsTheLoginsChangesThePasswordAndDeletesTheAccount() {
        Screens.register("13912110233", "secret23");
        // blockingFirst waits for the server's answer, so this login is recorded before the app
        // signs in.
        AccountRelation.phoneLogin("13912110233", "secret23", "广东省", "深圳市").blockingFirst(); // as the login screen sends its place
        Screens.signIn("13912110233", "secret23");
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.main_me_settings_layout).performClick();
        startNext(AccountSettingActivity.class).findViewById(R.id.me_set_account).performClick();
        AccountParameterActivity parameter = startNext(AccountParameterActivity.class);
        Screens.assertShown(parameter, R.id.parameter_nickname, R.id.parameter_number, R.id.parameter_change_pass,
                R.id.parameter_login_history, R.id.logout_account);
        // The number row shows the phone number in its name field.
        assertEquals("13912110233", text(parameter.findViewById(R.id.parameter_number).findViewById(R.id.me_info_change_item_name)));

        parameter.findViewById(R.id.parameter_login_history).performClick();
        AppLoginHistoryActivity history = startNext(AppLoginHistoryActivity.class);
        RecyclerView logins = history.findViewById(R.id.refresh_recycler_view);
        // Two entries are expected: the API login with a place and the app's own sign-in.
        idleUntil(() -> logins.getChildCount() == 2);
        // visibleTexts collects texts across the rows, so the indexes below are text positions,
        // not row positions.
        List<String> rows = Screens.visibleTexts(logins);
        assertTrue(rows.get(0).endsWith("(本机)")); // this device
        assertTrue(rows.get(3).endsWith("  广东省  深圳市")); // the older login, from its place

        parameter.findViewById(R.id.parameter_change_pass).performClick();
        AccountChangePasswordActivity password = startNext(AccountChangePasswordActivity.class);
        type(password, R.id.change_old_pass_input, "secret23");
        type(password, R.id.change_pass_input, "secret24");
        type(password, R.id.change_password_input, "secret24");
        password.findViewById(R.id.change_password_sure).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        parameter.findViewById(R.id.logout_account).performClick();
        // Idling the main looper lets the dialog fragment be committed before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) parameter.getSupportFragmentManager().findFragmentByTag(CustomDialogLabel.logoutAccount.getLabel());
        assertEquals("注销账号后所有数据将丢失，确认注销账号？", text(confirm.getView().findViewById(R.id.dialog_view_warning_title)));
        confirm.getView().findViewById(R.id.dialog_view_warning_sure).performClick();
        // Confirming deletes the account, finishes this screen and starts the login screen.
        idleUntil(parameter::isFinishing);
        startNext(AccountLoginActivity.class);
        assertEquals("", Preferences.getUserTokenJWT());
        // Even the changed password now fails, because the number itself is no longer registered.
        assertEquals("该手机号未注册", error(() -> AccountRelation.phoneLogin("13912110233", "secret24", null, null).blockingFirst()));
    }

    @Test
    public void theOldPasswordMustMatchAndTheNewOneIsTypedTwice() {
        Screens.register("13912110234", "secret23");
        Screens.signIn("13912110234", "secret23");
        AccountChangePasswordActivity password = Robolectric.buildActivity(AccountChangePasswordActivity.class).setup().get();
        type(password, R.id.change_old_pass_input, "secret99");
        type(password, R.id.change_pass_input, "secret24");
        type(password, R.id.change_password_input, "secret25");
        password.findViewById(R.id.change_password_sure).performClick();
        // The mismatch is reported on screen, before the old password is ever sent.
        assertEquals("密码不一致", text(password.findViewById(R.id.change_password_wring)));

        type(password, R.id.change_password_input, "secret24");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
        password.findViewById(R.id.change_password_sure).performClick();
        // Only the old password is wrong here, and the server rejects it.
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The new password was not applied, while the old one still logs in below.
        assertEquals("密码错误", error(() -> AccountRelation.phoneLogin("13912110234", "secret24", null, null).blockingFirst()));
        AccountRelation.phoneLogin("13912110234", "secret23", null, null).blockingFirst(); // unchanged
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs the call and expects a RuntimeException whose cause is an ApiException, returning that
     * exception's message. A cause of any other type fails with a ClassCastException.
     */
    private static String error(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            return ((ApiException) e.getCause()).getMessage();
        }
        // A call that completes normally fails the test here.
        throw new AssertionError("the call did not fail");
    }
}
