/*
 * Covers the screen that completes a new account's profile. Native graphics mode and the geocoder
 * shadow let the location and the cropped picture be handled in the test. The first test registers
 * a number with the SMS code recorded by the test server and lands on this screen with the city
 * filled in from a fixed position. It then sets an avatar, nickname, signature and gender and
 * submits. It reads the saved account back and compares the uploaded avatar byte for byte with the
 * cropped file. Resuming the earlier login screen then has to reach the main screen. The second
 * test checks the ten-character nickname limit and that submitting without an avatar is refused.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Complete the profile. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Screens.CityGeocoder.class)
public class AccountLoginReplenishInfoTest {

    @Test
    public void anIncompleteProfileIsCompletedWithAnUploadedAvatarThenMainOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the camera and file steps don't stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The city field below expects 深圳市 from this position, as resolved through the geocoder
        // shadow.
        Screens.locateAt(22.54, 114.06);

        // Registered from the login screen, whose fields stay empty.
        ActivityController<AccountLoginActivity> login = Screens.openLogin();
        login.get().findViewById(R.id.login_register_tips).performClick();
        AccountRegisterActivity register = startNext(AccountRegisterActivity.class);
        type(register, R.id.register_phone_input, "13800138301");
        register.findViewById(R.id.register_code_send).performClick();
        // The code is read from the test server's record for this number, which exists only once
        // the send request has arrived; the wait polls until then.
        idleUntil(() -> AppTestRunner.server().smsCode("13800138301") != null);
        type(register, R.id.register_code_input, AppTestRunner.server().smsCode("13800138301"));
        type(register, R.id.register_pass_input, "secret12");
        type(register, R.id.register_password_input, "secret12");
        register.findViewById(R.id.password_forget_sub).performClick();
        // Submitting registers the account, and the next screen starts only after the server
        // answers.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        AccountLoginReplenishInfo info = startNext(AccountLoginReplenishInfo.class);
        Screens.assertShown(info, R.id.bar_custom_icon_left_view, R.id.bar_custom_right_text_small, R.id.account_avatar,
                R.id.input_nickname, R.id.nickname_count, R.id.input_autograph, R.id.autograph_count,
                R.id.replenish_info_gender_layout, R.id.replenish_info_gender_select, R.id.replenish_info_city_layout,
                R.id.replenish_info_refresh_location, R.id.replenish_info_sub);
        assertEquals("深圳市", ((TextView) info.findViewById(R.id.replenish_info_refresh_location)).getText().toString());

        info.findViewById(R.id.account_avatar).performClick();
        String croppedPath = Screens.takeAndCropPicture(info);
        ImageView avatar = info.findViewById(R.id.account_avatar);
        idleUntil(() -> avatar.getDrawable() != null); // the cropped picture, shown

        type(info, R.id.input_nickname, "小明");
        // The counter shows typed length over the limit of ten: two characters give 2/10.
        assertEquals("2/10", ((TextView) info.findViewById(R.id.nickname_count)).getText().toString());
        type(info, R.id.input_autograph, "好好学习");
        info.findViewById(R.id.replenish_info_gender_layout).performClick();
        // The dialog fragment is added by tag first and gets its view later, hence the two
        // separate waits.
        idleUntil(() -> info.getSupportFragmentManager().findFragmentByTag("gender_select") != null);
        DialogFragment gender = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("gender_select");
        idleUntil(() -> gender.getView() != null);
        // The dialog's first option, with id dialog_picture_album, is the one that sets 男 in the
        // gender field.
        gender.getView().findViewById(R.id.dialog_picture_album).performClick();
        assertEquals("男", ((TextView) info.findViewById(R.id.replenish_info_gender_select)).getText().toString());

        info.findViewById(R.id.replenish_info_sub).performClick();
        // The activity finishes only after the submission succeeds, so the saved account can be
        // read right after.
        idleUntil(info::isFinishing);
        AccountInfo account = AccountHolder.readCurrentAccount();
        assertEquals("小明", account.getExtra().getTrueName());
        assertEquals("好好学习", account.getExtra().getSign());
        // The gender is shown as 男 but stored as the value male.
        assertEquals("male", account.getGender().getValue());
        assertEquals("深圳市", account.getCity());
        // The avatar is downloaded from the URL saved on the account, so a match with the cropped
        // file shows the crop itself was uploaded unchanged.
        byte[] uploaded = new URL(account.getExtra().getTrueAvatar()).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(Paths.get(croppedPath)), uploaded);

        // Back on the login screen, the stored number and password log in, into the IM and the main screen.
        login.pause().resume();
        // Resuming the login screen starts a new activity without typing, using the stored
        // credentials.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        startNext(MainActivity.class);
    }

    @Test
    public void theNicknameKeepsTenCharactersAndSubmitWantsAnAvatarFirst() {
        // The seeded account is signed in and the screen is built directly, skipping registration.
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        AccountLoginReplenishInfo info = Robolectric.buildActivity(AccountLoginReplenishInfo.class).setup().get();
        // Twelve characters are typed, and the field keeps only the first ten.
        type(info, R.id.input_nickname, "一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", ((TextView) info.findViewById(R.id.input_nickname)).getText().toString());
        assertEquals("10/10", ((TextView) info.findViewById(R.id.nickname_count)).getText().toString());
        type(info, R.id.input_autograph, "签名");
        info.findViewById(R.id.replenish_info_sub).performClick();
        // Nickname and signature are both filled, so the missing avatar is the only thing that
        // stops the submission.
        assertEquals("还没设置头像哦!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }
}
