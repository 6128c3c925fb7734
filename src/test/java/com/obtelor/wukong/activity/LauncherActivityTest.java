package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** J1: the launcher's routes as the app runs them. */
@RunWith(AppTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first run comes first: the launcher keeps "first entry" in a static
public class LauncherActivityTest {

    @Test
    public void firstRunShowsTheServersGuidePagesThenLogin() throws Exception {
        // The process's first launch (other test classes may have started the app in this JVM).
        Field firstEnter = LauncherActivity.class.getDeclaredField("firstEnter");
        firstEnter.setAccessible(true);
        firstEnter.set(null, true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppGuideActivity guide = startNext(AppGuideActivity.class);

        ViewPager pager = guide.findViewById(R.id.guide_pager);
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount()); // the seed's three enabled guide adverts

        pager.setCurrentItem(2, false);
        Fragment last = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        idleUntil(() -> last.getView() != null);
        View toHome = last.getView().findViewById(R.id.to_home);
        assertEquals(View.VISIBLE, toHome.getVisibility());
        toHome.performClick();
        startNext(AccountLoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void savedSessionOpensMain() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);

        Robolectric.buildActivity(LauncherActivity.class).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(MainActivity.class);
    }
}
