/*
 * Drives the about screen and the version-publishing form it hides. The first test signs in the
 * seeded user and checks the about texts. It opens the form with seven title taps and publishes
 * version 2.3.0. The about screen must then offer it, and the upgrade dialog must show it without
 * a cancel button. Confirming the dialog opens the download link. The version is withdrawn at the
 * end. The second test submits the form four times, filling one field per round, and expects each
 * field's prompt in order.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.SharedServer;

/** The about page from the me tab, and publishing a version that it then offers. */
@RunWith(AppTestRunner.class)
public class AppAboutActivityTest {

    @Test
    public void aPublishedVersionIsOfferedForDownload() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        main.findViewById(R.id.main_me_about_layout).performClick();
        AppAboutActivity about = startNext(AppAboutActivity.class);
        // The about texts load after the screen opens, so the title is awaited before the intro
        // and installed version are compared.
        idleUntil(() -> "悟空升学".equals(text(about, R.id.about_title)));
        assertEquals("专注升学与职业规划：课程、直播、问答和一对一志愿服务。", text(about, R.id.about_intro));
        assertEquals("2.1.615", text(about, R.id.about_version));
        Screens.assertShown(about, R.id.about_cover, R.id.check_version_upgrade, R.id.about_feedback);

        // Seven taps on the screen's title open the hidden edit form, taken next as the started
        // activity.
        for (int tap = 0; tap < 7; tap++) {
            about.findViewById(R.id.group_title_16_inset15_name).performClick();
        }
        AppUpgradeEditActivity edit = startNext(AppUpgradeEditActivity.class);
        // The download link points at the test server, so the intent the dialog fires can be
        // compared with it exactly.
        String url = AppTestRunner.server().baseUrl() + "/files/wukong-2.3.0.apk";
        type(edit, R.id.upgrade_edit_version_code, "99");
        type(edit, R.id.upgrade_edit_version_name, "2.3.0");
        type(edit, R.id.upgrade_edit_version_download_url, url);
        type(edit, R.id.upgrade_edit_version_content, "新增志愿填报");
        edit.findViewById(R.id.upgrade_edit_submit).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast()); // the answer's message

        // The about screen, still open under the finished form, updates its version line to offer
        // the new release; the expected label keeps a trailing space.
        idleUntil(() -> "可更新 2.3.0 ".equals(text(about, R.id.about_version)));
        // Both storage permissions are granted before the upgrade tap, so the flow runs with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        about.findViewById(R.id.check_version_upgrade).performClick();
        // Idling lets the dialog fragment attach under its tag before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View upgrade = ((DialogFragment) about.getSupportFragmentManager().findFragmentByTag("about_upgrade")).getView();
        assertEquals("2.3.0", ((TextView) upgrade.findViewById(R.id.upgrade_dialog_version_name)).getText().toString());
        assertEquals("新增志愿填报", ((TextView) upgrade.findViewById(R.id.upgrade_dialog_version_content)).getText().toString());
        assertEquals(View.GONE, upgrade.findViewById(R.id.upgrade_dialog_version_cancel).getVisibility()); // the form's forced update, on by default
        upgrade.findViewById(R.id.upgrade_dialog_version_sure).performClick();
        // Confirming hands the download to the system as a view intent whose data is the published
        // link.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(url, download.getDataString());

        SharedServer.withdrawVersion(AppTestRunner.server(), 99); // later tests start with no update offered
    }

    @Test
    public void theVersionFormWantsEachFieldInTurn() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        AppUpgradeEditActivity edit = Robolectric.buildActivity(AppUpgradeEditActivity.class).setup().get();
        String[] tips = {"请输入更新版本的版本号", "请输入更新版本的版本名称", "请输入更新版本的下载链接", "请输入更新版本的更新内容"};
        int[] fields = {R.id.upgrade_edit_version_code, R.id.upgrade_edit_version_name, R.id.upgrade_edit_version_download_url,
                R.id.upgrade_edit_version_content};
        // Round i submits with only the earlier fields filled, so the prompt for field i must
        // show; then that field gets "1". After the last round all four fields are filled, but no
        // submit follows, so the form must still be open.
        for (int i = 0; i < fields.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // each tap alone, not a double tap
            edit.findViewById(R.id.upgrade_edit_submit).performClick();
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
            type(edit, fields[i], "1");
        }
        assertFalse(edit.isFinishing());
    }

    /**
     * Reads a text view's current text as a plain string.
     */
    private static String text(AppAboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }
}
