/*
 * Checks the main shell under Robolectric. Each tab must select its own pager page and fragment.
 * The message tab's badge must follow a chat's unread count. The upgrade dialog must appear only
 * after the server is given a newer build. A login from elsewhere must end this session the next
 * time the me page reads the account. Server state is changed through the request classes'
 * blocking calls, before or while the screen is up.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calberia.modular.MagicIndicator;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.fragment.MainCollegeFragment;
import com.obtelor.wukong.fragment.MainExploreFragment;
import com.obtelor.wukong.fragment.MainHomeFragment;
import com.obtelor.wukong.fragment.MainMeFragment;
import com.obtelor.wukong.fragment.im.MainMessageFragment;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.AppUpgradeRelation;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The main shell, its tabs and unread badge, the upgrade prompt and the forced logout. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsShowTheirPagesAndTheMessageTabCountsUnreadChats() {
        MainActivity main = Screens.openMain();
        ViewPager pager = main.findViewById(R.id.main_pager);
        MagicIndicator tabs = main.findViewById(R.id.magic_indicator);
        Class<?>[] pages = {MainHomeFragment.class, MainCollegeFragment.class, MainMessageFragment.class,
                MainExploreFragment.class, MainMeFragment.class};
        // Walking from the last tab to the first makes each tap change the current page. The pages
        // array must stay in MainTab.values() order for the index checks to hold.
        for (int i = pages.length - 1; i >= 0; i--) {
            Screens.openTab(main, MainTab.values()[i]);
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // getGlobalVisibleRect returns true only when some of the view is on screen, so this
            // waits for the page to be shown, not merely created.
            idleUntil(() -> page.getView() != null && page.getView().getGlobalVisibleRect(new Rect()));
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(page));
        }

        Screens.assertShown(main, R.id.main_pager, R.id.magic_indicator);
        // Index 2 is the message tab, matching MainMessageFragment in the pages array.
        TextView badge = Screens.tab(tabs, 2).findViewById(R.id.main_tab_item_unread);
        assertEquals(View.GONE, badge.getVisibility());
        // One message from account "101" to the signed-in account makes the unread total 1.
        Screens.receive("101", DemoCache.getAccount(), "你好", null); // a teacher writes
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // Clearing that chat's unread count brings the total to zero, which must hide the badge
        // again.
        NIMClient.getService(MsgService.class).clearUnreadCount("101", SessionTypeEnum.P2P);
        idleUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void onlyAVersionNewerThanThisOneIsOffered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity same = Screens.openMain();
        // When no dialog is offered there is no event to wait for. The test idles for 1.5 seconds
        // of wall time and then checks that the dialog is absent.
        long settled = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        assertNull(same.getSupportFragmentManager().findFragmentByTag("version_upgrade"));

        // Registers a build with code 98 and name "2.2.0" on the server. The test relies on 98
        // being above the app's own version code, so the second main offers it.
        AppUpgradeRelation.settingAppVersion("app", 98, "2.2.0", "android", "http://127.0.0.1/wukong-98.apk", null, false).blockingFirst();
        MainActivity main = Screens.openMain();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("version_upgrade") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("version_upgrade");
        // The fragment is added before its dialog is created and shown, so both steps are waited
        // for.
        idleUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        View shown = dialog.getDialog().getWindow().getDecorView();
        assertTrue(Screens.visibleTexts(shown).contains("2.2.0"));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.upgrade_dialog_version_cancel).getVisibility());
    }

    @Test
    public void aLoginOnAnotherDeviceSendsThisOneBackToTheLoginScreen() {
        MainActivity main = Screens.openMain();
        // Logs the same seeded account in again through the API. Main must not react at once; it
        // only learns of this when the account is next read.
        AccountRelation.phoneLogin(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD, null, null).blockingFirst();
        assertFalse(main.isFinishing());

        Screens.openTab(main, MainTab.mainTabMe); // the me page re-reads the account
        // Reading the account on the me page ends the session: main finishes and login is started.
        idleUntil(main::isFinishing);
        Screens.startNext(AccountLoginActivity.class);
    }
}
