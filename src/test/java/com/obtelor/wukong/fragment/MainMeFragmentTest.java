/*
 * Drives the me tab end to end against the test backend. It registers and signs in an account,
 * then fills in its profile and pays a recharge through the app's own request classes. It also
 * writes two files under the cache directory, all before the main screen starts, so the tab's
 * first load already has them. The test then opens the tab and waits for the profile summary,
 * checks each field and which activity each shortcut starts, and finally clears the cache through
 * the warning dialog.
 */
package com.obtelor.wukong.fragment;

import static com.obtelor.wukong.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.resource.base.dialog.CustomDialogLabel;
import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.activity.AccountCouponActivity;
import com.obtelor.wukong.activity.AccountSettingActivity;
import com.obtelor.wukong.activity.AccountSignInActivity;
import com.obtelor.wukong.activity.AppAboutActivity;
import com.obtelor.wukong.activity.AppUserHelpActivity;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.activity.MainInteractEventActivity;
import com.obtelor.wukong.activity.MeBillActivity;
import com.obtelor.wukong.activity.MeInfoActivity;
import com.obtelor.wukong.activity.UserOwnedCourseActivity;
import com.obtelor.wukong.activity.UserQuestionsActivity;
import com.obtelor.wukong.activity.UserVipActivity;
import com.obtelor.wukong.activity.WealthRechargeActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.WealthRelation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** The me tab. */
@RunWith(AppTestRunner.class)
public class MainMeFragmentTest {

    @Test
    public void showsTheProfileSummaryOpensEachShortcutAndClearsTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.register("13912110021", "secret21");
        AccountInfo me = Screens.signIn("13912110021", "secret21");
        // Only the positional arguments for city, gender, province, autograph and name are set,
        // and the nulls leave the rest alone. blockingFirst waits for the server's answer so the
        // screen cannot start before the profile is saved.
        AccountRelation.accountUpdate(null, null, null, "杭州市", null, null, "male", null, null, null, null, null, null,
                "浙江省", "一起加油", null, "王小明", null, null, null, null).blockingFirst();
        WealthRelation.getWealthRechargeableOrder(1L, null, WealthRelation.PayType.alipay, null).blockingFirst(); // the 60元 card
        // Settling the order on the test server credits the card to the balance, which the balance
        // view later shows as 60.00.
        AppTestRunner.server().markRechargePaid(me.getId());
        File cached = new File(app.getCacheDir(), "http/response-1");
        File image = new File(app.getCacheDir(), "video/frame-1");
        // Both files sit in their own subfolders of the cache directory, so each parent must exist
        // before Files.write can create the file.
        image.getParentFile().mkdirs();
        cached.getParentFile().mkdirs();
        // 2 MiB here plus 1 MiB below makes 3 MiB, which the cache row later shows as 3MB.
        Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        Files.write(image.toPath(), new byte[1024 * 1024]);

        MainActivity main = Screens.startMain();
        Screens.openTab(main, MainTab.mainTabMe);
        View root = main.getWindow().getDecorView();
        // The assertions that follow read views filled by the same load, so the test waits until
        // both the name and the member grade carry their values.
        idleUntil(() -> "王小明".equals(text(root, R.id.main_me_user_name)) && "普通会员".equals(text(root, R.id.main_me_member_grade)));
        assertEquals("一起加油", text(root, R.id.main_me_autograph));
        assertEquals("杭州市", text(root, R.id.main_me_city));
        // The gender saved as male must pick the male mipmap, and Robolectric's shadow records the
        // resource id the drawable was created from.
        assertEquals(R.mipmap.ic_gender_male, shadowOf(((ImageView) main.findViewById(R.id.me_gender_mark)).getDrawable()).getCreatedFromResId());
        assertEquals("60.00", text(root, R.id.user_balance));
        // A new account has collected nothing and asked nothing, so both counters read 0.
        assertEquals("0", text(root, R.id.user_collect));
        assertEquals("0", text(root, R.id.user_matter));
        Screens.assertShown(main, R.id.main_me_user_avatar, R.id.main_me_change_view, R.id.main_me_bill_view, R.id.main_me_member_view,
                R.id.main_me_discount_view, R.id.main_me_result_view);

        // LinkedHashMap keeps insertion order, so the shortcuts are clicked in the order listed.
        Map<Integer, Class<? extends Activity>> shortcuts = new LinkedHashMap<>();
        shortcuts.put(R.id.me_info_header, MeInfoActivity.class);
        shortcuts.put(R.id.main_me_change_view, AccountSignInActivity.class);
        shortcuts.put(R.id.user_balance_view, WealthRechargeActivity.class);
        shortcuts.put(R.id.user_collect_view, MainInteractEventActivity.class);
        shortcuts.put(R.id.user_matter_view, UserQuestionsActivity.class);
        shortcuts.put(R.id.main_me_bill_view, MeBillActivity.class);
        shortcuts.put(R.id.main_me_member_view, UserVipActivity.class);
        shortcuts.put(R.id.main_me_discount_view, AccountCouponActivity.class);
        shortcuts.put(R.id.main_me_result_view, UserOwnedCourseActivity.class);
        shortcuts.put(R.id.main_me_about_layout, AppAboutActivity.class);
        shortcuts.put(R.id.main_me_helper_layout, AppUserHelpActivity.class);
        shortcuts.put(R.id.main_me_settings_layout, AccountSettingActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> shortcut : shortcuts.entrySet()) {
            main.findViewById(shortcut.getKey()).performClick();
            // Each click is matched to the next started activity before the following click, so a
            // shortcut that opened the wrong screen would show up against its own entry.
            Screens.nextIntent(shortcut.getValue());
        }

        // The cache row reuses an item layout, so its size text is looked up inside the row rather
        // than from the window.
        View cacheRow = main.findViewById(R.id.main_me_cache_layout);
        TextView cacheSize = cacheRow.findViewById(R.id.main_me_item_content);
        assertEquals("3MB", cacheSize.getText().toString());
        cacheRow.performClick();
        // Idling the main looper lets the dialog's fragment transaction commit before the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment warning = null;
        // The warning is added to MainMeFragment's child fragment manager under the label's tag,
        // not to the activity's manager; if no fragment matches, warning stays null and the next
        // step fails.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainMeFragment) {
                warning = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag(CustomDialogLabel.deleteCacheWarning.getLabel());
            }
        }
        assertEquals("确定要清除缓存?", text(warning.getView(), R.id.dialog_view_warning_title));
        warning.getView().findViewById(R.id.dialog_view_warning_sure).performClick();
        // idleUntil keeps running queued work until the row reads 0K, after which neither seeded
        // file may remain.
        idleUntil(() -> "0K".contentEquals(cacheSize.getText()));
        assertFalse(cached.exists() || image.exists());
    }

    /**
     * The id must belong to a TextView under root, since the result is cast and read directly.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
