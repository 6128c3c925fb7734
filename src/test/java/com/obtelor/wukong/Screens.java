package com.obtelor.wukong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calberia.modular.MagicIndicator;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.obtelor.wukong.activity.LauncherActivity;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.zhihu.matisse.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
        return account;
    }

    /** Registers a new user with that mobile (the SMS code read from the backend replacement) and signs in as it. */
    public static AccountInfo signUp(String mobile) {
        AccountRelation.phoneCodeGet(mobile).blockingFirst();
        String code = AppTestRunner.server().smsCode(mobile);
        AccountRelation.registerPhone(mobile, code, SEEDED_PASSWORD, SEEDED_PASSWORD, null, null, null).blockingFirst();
        return signIn(mobile, SEEDED_PASSWORD);
    }

    /** Signs in the seeded user and starts the app, whose launcher then opens MainActivity. */
    public static MainActivity startMain() {
        signIn(SEEDED_MOBILE, SEEDED_PASSWORD);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(MainActivity.class);
    }

    /** Signs in, starts the app and taps the main screen's tab {@code index}; answers that tab's fragment. */
    public static <F extends Fragment> F startMainTab(int index, Class<F> type) {
        MainActivity main = startMain();
        clickTab(main.getWindow().getDecorView(), R.id.magic_indicator, index);
        return fragment(main.getSupportFragmentManager(), type);
    }

    /** Taps the title of tab {@code index} in the MagicIndicator {@code indicatorId}, as a user does. */
    public static void clickTab(View root, int indicatorId, int index) {
        MagicIndicator indicator = root.findViewById(indicatorId);
        ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildAt(index).performClick();
        settle(root);
    }

    /** Lets scrolls run to their end, frame by frame, as drawing a screen would (a pager scrolls only while drawn). */
    public static void settle(View view) {
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            computeScroll(view.getRootView());
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps the view's centre with touch events sent through its window, as a finger does (touch listeners of lists see it too). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of that class among the manager's fragments. */
    public static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + manager.getFragments());
    }

    /** Ticks the first {@code count} items in the Matisse picker that {@code from} just opened, confirms, and hands the choice back. */
    public static void pickInMatisse(Activity from, int count) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request.intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) screen.getChildAt(1); // under the bar of title and confirm button
        settle(grid);
        for (int i = 0; i < count; i++) {
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        ((ViewGroup) screen.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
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
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A startNext(Class<A> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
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
