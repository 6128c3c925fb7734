/*
 * Drives a new user's profile edit through the screens against the test server and checks each
 * change twice: first on screen or by toast, then on the server through
 * AccountRelation.accountMeDetail. The test seeds the account with known old values and opens the
 * me tab of MainActivity. It then follows the tab's header into MeInfoActivity and changes the
 * avatar, nickname, autograph, gender and address in turn. The edit helper handles the two rows
 * that open MeChangeNicknameActivity, and row and text read the rendered TextViews. The steps must
 * run in this order, because later assertions read the state that earlier edits leave behind.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.AccountRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Edit the profile from the me tab; the tab and user/my show it again. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Screens.CityGeocoder.class)
public class MeInfoActivityTest {

    @Test
    public void changesAvatarNicknameSignatureGenderAndAddress() throws Exception {
        // A mobile number used only by this test gives it an account of its own, so its edits do
        // not mix with other tests' profiles.
        Screens.register("13912110022", "secret22");
        Screens.signIn("13912110022", "secret22");
        // blockingFirst waits for the update, so the old values exist before any screen loads
        // them. Both "北京市" arguments matter, because the address row shows them joined.
        AccountRelation.accountUpdate(null, null, null, "北京市", null, null, "male", null, null, null, null, null, null,
                "北京市", "旧的签名", null, "旧名字", null, null, null, null).blockingFirst();
        // The avatar step needs the camera and storage permissions, and the address step needs the
        // location permissions. Granting them up front keeps any permission prompt from stopping
        // either step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadowed geocoder named in @Config later turns this position into the "广东省深圳市" text
        // that the address row is polled for.
        Screens.locateAt(22.54, 114.06);
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        // Waiting for the seeded name proves the tab has loaded the profile before the test opens
        // the header.
        idleUntil(() -> "旧名字".equals(text(main.findViewById(R.id.main_me_user_name))));
        main.findViewById(R.id.me_info_header).performClick();
        MeInfoActivity info = startNext(MeInfoActivity.class);
        Screens.assertShown(info, R.id.bar_custom_icon_left_view, R.id.group_title_16_inset15_name, R.id.me_info_change_avatar,
                R.id.me_info_change_nickname, R.id.me_info_change_gender, R.id.me_info_change_address,
                R.id.me_info_change_autograph, R.id.me_info_change_sign_content);
        assertEquals("旧名字", row(info, R.id.me_info_change_nickname));
        // The seeded value "male" appears as "男", so the row shows the gender's display text, not
        // its stored value.
        assertEquals("男", row(info, R.id.me_info_change_gender));
        // Both seeded fields are "北京市", so the row joins them into "北京市北京市".
        assertEquals("北京市北京市", row(info, R.id.me_info_change_address));
        assertEquals("旧的签名", text(info.findViewById(R.id.me_info_change_sign_content)));

        info.findViewById(R.id.me_info_change_avatar).performClick();
        String croppedPath = Screens.takeAndCropPicture(info);
        // The toast count is taken before waiting, so only a toast shown after the crop can end
        // the wait.
        int toasts = ShadowToast.shownToastCount();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        MeChangeNicknameActivity nickname = edit(info, R.id.me_info_change_nickname, R.id.me_change_nickname_input, "旧名字", "新名字");
        // The counter shows the length of "新名字" (3 characters) against the 10 on its label.
        assertEquals("3/10", text(nickname.findViewById(R.id.me_change_nickname_input_count)));
        assertEquals("新名字", row(info, R.id.me_info_change_nickname));
        // The autograph row opens the same editor class as the nickname row, with a different
        // input id.
        edit(info, R.id.me_info_change_autograph, R.id.me_change_autograph_input, "旧的签名", "每天学一点");
        assertEquals("每天学一点", text(info.findViewById(R.id.me_info_change_sign_content)));

        info.findViewById(R.id.me_info_change_gender).performClick();
        // The gender dialog is added after the click returns, and its view is created later still,
        // so the test waits for the fragment and then for its view.
        idleUntil(() -> info.getSupportFragmentManager().findFragmentByTag("gender_select") != null);
        DialogFragment gender = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("gender_select");
        idleUntil(() -> gender.getView() != null);
        gender.getView().findViewById(R.id.dialog_picture_camera).performClick();
        // The test polls the server, because clicking this button gives no toast or row text to
        // wait on.
        idleUntil(() -> "female".equals(AccountRelation.accountMeDetail().blockingFirst().getGender().getValue()));

        // This row has no editor; it fills itself from the located position.
        info.findViewById(R.id.me_info_change_address).performClick();
        idleUntil(() -> "广东省深圳市".equals(row(info, R.id.me_info_change_address)));

        AccountInfo mine = AccountRelation.accountMeDetail().blockingFirst();
        assertEquals("新名字", mine.getExtra().getTrueName());
        assertEquals("每天学一点", mine.getExtra().getSign());
        assertEquals("女", mine.getGender().getText());
        assertEquals("深圳市", mine.getCity());
        // The avatar URL that the server stores must serve exactly the bytes of the cropped file,
        // which shows that the crop, not the raw picture, was uploaded.
        assertArrayEquals(Files.readAllBytes(Paths.get(croppedPath)), new URL(mine.getExtra().getTrueAvatar()).openStream().readAllBytes());
        // Going back must leave the me tab showing the new name, sign and city. The test reads
        // them without waiting.
        info.findViewById(R.id.bar_custom_icon_left_view).performClick();
        assertEquals("新名字", text(main.findViewById(R.id.main_me_user_name)));
        assertEquals("每天学一点", text(main.findViewById(R.id.main_me_autograph)));
        assertEquals("深圳市", text(main.findViewById(R.id.main_me_city)));
    }

    /** Opens the row's editor, which shows the old text, types the new one and saves it. */
    private static MeChangeNicknameActivity edit(MeInfoActivity info, int rowId, int inputId, String oldText, String newText) {
        // The helper is called only for rows that open MeChangeNicknameActivity. startNext fails
        // for any other editor type.
        info.findViewById(rowId).performClick();
        MeChangeNicknameActivity editor = startNext(MeChangeNicknameActivity.class);
        // The editor must open already filled with the current value.
        assertEquals(oldText, text(editor.findViewById(inputId)));
        type(editor, inputId, newText);
        // The large right-hand text in the bar saves the input.
        editor.findViewById(R.id.bar_custom_right_text_large).performClick();
        // The activity finishes only after the save, so later reads of the info row see the new
        // value.
        idleUntil(editor::isFinishing);
        // The editor is returned even after it finishes, so the caller can still read its counter.
        return editor;
    }

    private static String row(MeInfoActivity info, int rowId) {
        // Each row keeps its value in a child with the id me_info_change_item_name, so the lookup
        // is nested inside the row.
        return text(info.findViewById(rowId).findViewById(R.id.me_info_change_item_name));
    }

    private static String text(android.view.View view) {
        // Casts without a check: a view that is not a TextView throws, and a missing view throws
        // too.
        return ((TextView) view).getText().toString();
    }
}
