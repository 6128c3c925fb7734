package com.obtelor.wukong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberia.modular.MagicIndicator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.obtelor.wukong.activity.LauncherActivity;
import com.obtelor.wukong.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.config.preference.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a test does to the app's screens: idle the main looper while replies arrive, follow the app to its next screen. */
public class Screens {
    /** The seeded user with a complete profile (src/main/resources/backend/seed.json). */
    public static final String SEEDED_MOBILE = "13800000001";
    public static final String SEEDED_PASSWORD = "123456";

    /** Logs in through AccountRelation and keeps the session as AccountLoginActivity saves it, so the app starts signed in. */
    public static AccountInfo signIn(String mobile, String password) {
        AccountInfo account = AccountRelation.phoneLogin(mobile, password, null, null).blockingFirst();
        AccountHolder.saveCurrentAccount(account);
        Preferences.saveUserAccount(String.valueOf(account.getId()));
        Preferences.saveUserToken(account.getImToken());
        Preferences.saveUserTokenJWT(account.getJwtToken());
        DemoCache.setAccount(String.valueOf(account.getId()));
        CommonCacheHolder.saveSoftVersion();
        // The IM stand-in signs the saved account in, as it does when the app starts with a saved session.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(account.getId()), account.getImToken()));
        return account;
    }

    /**
     * Signs the seeded user in and starts the app from its launcher, which opens the main screen;
     * what else the start asked for (the launcher's second start of it, permissions) is passed over.
     */
    public static MainActivity openMain() {
        signIn(SEEDED_MOBILE, SEEDED_PASSWORD);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = startNext(MainActivity.class);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idleUntil(() -> true);
        }
        return main;
    }

    /** The title view of a tab bar's tab, which a tap selects. */
    public static View tab(MagicIndicator indicator, int index) {
        return ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildAt(index);
    }

    /** Runs the main looper until the condition holds, while replies arrive on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app last asked for, as the system would. */
    public static <A extends Activity> A startNext(Class<A> expected) {
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }

    /**
     * The intent of the activity that the app last asked for, which must be the expected one; a
     * second passes, as a person looks at that screen before coming back (the app drops taps
     * that follow each other within half a second).
     */
    public static Intent nextIntent(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next;
    }

    /**
     * A finger tap on the list's row at that position (rows that watch touches, not clicks, see
     * only this), a moment after what came before, as a person taps.
     */
    public static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> true);
    }

    /** The view of a pager's page (a fragment), once it is made. */
    public static View page(ViewPager pager, int index) {
        PagerAdapter adapter = pager.getAdapter();
        Fragment page = adapter instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) adapter).getItem(index)
                : ((FragmentStatePagerAdapter) adapter).getItem(index);
        idleUntil(() -> page.getView() != null);
        return page.getView();
    }

    /** The titles of the items a list shows (courses, live rooms, activities), in its order. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(ReflectionHelpers.callInstanceMethod(item, "getTitle"));
        }
        return titles;
    }

    /** The texts a person sees on the screen (not those of a pager's other pages). */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
