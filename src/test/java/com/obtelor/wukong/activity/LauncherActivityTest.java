/*
 * Drives LauncherActivity under Robolectric and follows the screen it starts next. On a fresh
 * install it routes to the guide pager, whose last page leads to login. With a saved session it
 * routes straight to the main screen. Each test first uses idleUntil to wait for the application's
 * shadow to record a started activity, and only then lets startNext turn that intent into the next
 * screen, so the launcher's asynchronous choice is never checked too early.
 */
package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher's routes as the app runs them. */
@RunWith(AppTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void firstRunShowsTheServersGuidePagesThenLogin() {
        // No sign-in happens before this, so the launcher finds no saved session.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppGuideActivity guide = startNext(AppGuideActivity.class);

        ViewPager pager = guide.findViewById(R.id.guide_pager);
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount()); // the seed's three enabled guide adverts

        // Jumps to the third page without animation; index 2 is the last of the three pages
        // counted above.
        pager.setCurrentItem(2, false);
        Fragment last = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // The page fragment's view exists only once the pager has attached and created it, so the
        // test waits for it before looking up the button.
        idleUntil(() -> last.getView() != null);
        View toHome = last.getView().findViewById(R.id.to_home);
        assertEquals(View.VISIBLE, toHome.getVisibility());
        toHome.performClick();
        startNext(AccountLoginActivity.class);
        // The guide finishes when its button starts login, so it is not kept underneath the login
        // screen.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void savedSessionOpensMain() {
        // Signing in first stores the session that the launcher reads at startup.
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);

        Robolectric.buildActivity(LauncherActivity.class).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(MainActivity.class);
        // Drains every remaining started intent; another MainActivity start among them would mean
        // the launcher opened main twice.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class).equals(next.getComponent())); // once
        }
    }
}
