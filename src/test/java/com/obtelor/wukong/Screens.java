package com.obtelor.wukong;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calberia.modular.MagicIndicator;
import com.calberia.modular.buildins.commonnavigator.CommonNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtelor.wukong.activity.AccountLoginActivity;
import com.obtelor.wukong.activity.LauncherActivity;
import com.obtelor.wukong.activity.MainActivity;
import com.obtelor.wukong.activity.WebDialogActivity;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.obtelor.wukong.cache.CommonCacheHolder;
import com.obtelor.wukong.enum_tab.MainTab;
import com.obtelor.wukong.fragment.MainExploreFragment;
import com.obtelor.wukong.http.request.AccountRelation;
import com.obtelor.wukong.http.request.WealthRelation;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nim.config.preference.Preferences;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.google.gson.Gson;
import com.obtelor.wukong.http.result.TkApiResult;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.obtelor.wukong.nim.config.preference.UserPreferences;
import com.netease.nim.uikit.nim.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zhihu.matisse.MatisseActivity;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** What a test does to the app's screens: idle the main looper while replies arrive, follow the app to its next screen. */
public class Screens {
    /** The seeded user with a complete profile (src/main/resources/backend/seed.json). */
    public static final String SEEDED_MOBILE = "13800000001";
    public static final String SEEDED_PASSWORD = "123456";

    /** Registers a new user through AccountRelation with the SMS code the server sent (from 广东 深圳). */
    public static AccountInfo register(String mobile, String password) {
        AccountRelation.phoneCodeGet(mobile).blockingFirst();
        String code = AppTestRunner.server().smsCode(mobile);
        return AccountRelation.registerPhone(mobile, code, password, password, null, "广东", "深圳").blockingFirst();
    }

    /** Registers a new user with the seeded password and signs it in. */
    public static AccountInfo signUp(String mobile) {
        register(mobile, SEEDED_PASSWORD);
        return signIn(mobile, SEEDED_PASSWORD);
    }

    /**
     * Logs in through AccountRelation and keeps the session as AccountLoginActivity saves it, so the app starts signed in;
     * signs in to the IM with the account's IM token and keeps the IM notification settings as that screen does.
     */
    public static AccountInfo signIn(String mobile, String password) {
        AccountInfo account = AccountRelation.phoneLogin(mobile, password, null, null).blockingFirst();
        AccountHolder.saveCurrentAccount(account);
        Preferences.saveUserAccount(String.valueOf(account.getId()));
        Preferences.saveUserToken(account.getImToken());
        Preferences.saveUserTokenJWT(account.getJwtToken());
        DemoCache.setAccount(String.valueOf(account.getId()));
        CommonCacheHolder.saveSoftVersion();
        NimUIKit.login(new LoginInfo(String.valueOf(account.getId()), account.getImToken()), null);
        if (UserPreferences.getStatusConfig() == null) {
            UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
        }
        return account;
    }

    /**
     * Opens the login screen as the guide does, with the location permissions the screen asks for
     * granted, and agrees to the agreement page that it opens on a version's first run.
     */
    public static ActivityController<AccountLoginActivity> openLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ActivityController<AccountLoginActivity> login = Robolectric.buildActivity(AccountLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class)).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WebDialogActivity agreement = startNext(WebDialogActivity.class);
        agreement.findViewById(R.id.agreement_confirm).performClick();
        returnResult(agreement, login.get());
        return login;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Starts the app signed in (after signIn) and follows the launcher to the main screen. */
    public static MainActivity startMain() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(MainActivity.class);
    }

    /**
     * Signs the seeded user in and starts the app from its launcher, which opens the main screen;
     * what else the start asked for (the launcher's second start of it, permissions) is passed over.
     */
    public static MainActivity openMain() {
        signIn(SEEDED_MOBILE, SEEDED_PASSWORD);
        return openMainSignedIn();
    }

    /** As openMain, for the user signed in last. */
    public static MainActivity openMainSignedIn() {
        MainActivity main = startMain();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idleUntil(() -> true);
        }
        return main;
    }

    /** The title view of a tab bar's tab, which a tap selects. */
    public static View tab(MagicIndicator indicator, int index) {
        return ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildAt(index);
    }

    /** Taps the main screen's tab and runs the frames of the pager's scroll to it (nothing draws here). */
    public static void openTab(MainActivity main, MainTab tab) {
        openTab(main.findViewById(R.id.magic_indicator), main.findViewById(R.id.main_pager), tab.getIndex());
    }

    /** Taps the tab bar's tab at that index and runs the frames of the pager's scroll to its page. */
    public static void openTab(MagicIndicator indicator, View pager, int index) {
        tab(indicator, index).performClick();
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** Signed in as the seeded user, opens the main screen's explore tab on its page (0 dynamics, 1 questions). */
    public static MainExploreFragment openExplore(int page) {
        MainActivity main = openMain();
        openTab(main, MainTab.mainTabExplore);
        MainExploreFragment explore = fragment(main.getSupportFragmentManager(), MainExploreFragment.class);
        if (page > 0) {
            clickTab(explore.getView(), R.id.main_interact_indicator, page);
        }
        return explore;
    }

    /** Taps the title of tab {@code index} in the MagicIndicator {@code indicatorId}, and lets its pager scroll there. */
    public static void clickTab(View root, int indicatorId, int index) {
        tab(root.findViewById(indicatorId), index).performClick();
        settle(root);
    }

    /** Runs a second of frames, letting scrolls end as drawing a screen would (a pager scrolls only while drawn). */
    public static void settle(View view) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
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
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) screen.getChildAt(1); // under the bar of title and confirm button
        settle(grid);
        for (int i = 0; i < count; i++) {
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        ((ViewGroup) screen.getChildAt(0)).getChildAt(1).performClick();
        returnResult(picker, from);
    }

    /** Another IM account sends this one a text (attachment null) or a custom message, through the IM stand-in. */
    public static void receive(String from, String to, String text, MsgAttachment attachment) {
        NIMClient.getService(MsgService.class).sendMessage(new IMMessage(to, SessionTypeEnum.P2P, from,
                attachment == null ? MsgTypeEnum.text : MsgTypeEnum.custom, text, attachment), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, for a while at most, until none of the app's requests is on its way and their answers have reached the app. */
    public static void settleRequests() {
        Dispatcher calls = EasyHttp.getInstance().getOkHttpClient().dispatcher();
        long deadline = System.currentTimeMillis() + 15_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = calls.runningCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Ends what a test leaves running, so that none of it reaches the next test's start, where the
     * app is not there yet: its requests and their answers, then the timers its screens keep on Rx's
     * schedulers (the home tab's headlines tick every 4 s) and Glide's image loads.
     * AppTestRunner starts Rx's schedulers again for the next test.
     */
    public static void endTest() {
        settleRequests();
        Schedulers.shutdown();
        Glide.tearDown();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The error a refused call ends with. */
    public static ApiException refusal(Observable<?> call) {
        return (ApiException) assertThrows(RuntimeException.class, call::blockingFirst).getCause();
    }

    /** The code of a String-typed answer, read from its envelope. */
    public static int code(Observable<String> call) {
        return new Gson().fromJson(call.blockingFirst(), TkApiResult.class).getCode();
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
        return Robolectric.buildActivity(expected, lastStarted(expected)).setup().get();
    }

    /**
     * The intent of the activity that the app last asked for, which must be the expected one; a
     * second passes, as a person looks at that screen before coming back (the app drops taps
     * that follow each other within half a second).
     */
    public static Intent nextIntent(Class<? extends Activity> expected) {
        Intent next = lastStarted(expected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next;
    }

    private static Intent lastStarted(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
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

    /** Clicks the view a moment after what came before, as a person does (the app drops a second tap of a view within half a second). */
    public static void clickLater(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Waits until the app asks for that activity, passing over the other screens it asked for, and starts it as the system would. */
    public static <A extends Activity> A awaitNext(Class<A> expected) {
        return Robolectric.buildActivity(expected, awaitIntent(expected)).setup().get();
    }

    /** The intent of that activity once the app asks for it, passing over the other screens it asked for. */
    public static Intent awaitIntent(Class<? extends Activity> expected) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view of the dialog fragment the activity shows under that tag, once it shows. */
    public static View dialog(FragmentActivity activity, String tag) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Registers and signs in a new user with a balance: the 300元 recharge card (10元 given with it), paid as the payment service would. */
    public static AccountInfo signUpWithBalance(String mobile) {
        return signUpWithBalance(mobile, 2L);
    }

    /** The same with that recharge card (1: 60元, 2: 300元 and 10元 given). */
    public static AccountInfo signUpWithBalance(String mobile, long card) {
        AccountInfo user = signUp(mobile);
        WealthRelation.getWealthRechargeableOrder(card, null, WealthRelation.PayType.alipay, null).blockingFirst();
        AppTestRunner.server().markRechargePaid(user.getId());
        return user;
    }

    /** Fails unless each of the views is on screen, not hidden and not cut off. */
    public static void assertShown(Activity screen, int... ids) {
        for (int id : ids) {
            View view = screen.findViewById(id);
            if (view == null || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                throw new AssertionError(screen.getResources().getResourceEntryName(id) + " is not on screen");
            }
        }
    }

    /** The colour that fills the view's background shape in its present state. */
    public static int fill(View view) {
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** The first view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row that shows the text, once the list is laid out. */
    public static View row(ViewGroup list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + visibleTexts(list));
    }

    /** Taps the list's row that shows the text. */
    public static void clickRow(ViewGroup list, String text) {
        row(list, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the list's row that shows the text and lifts the finger after holdMillis (0: a tap). */
    public static void touchRow(ViewGroup list, String text, long holdMillis) {
        View row = row(list, text);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(0, holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap (down, then up) on the middle of the view where it stands, e.g. a button inside a list's row. */
    public static void tap(View view) {
        press(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The touches of {@link #tap} alone, leaving what the app posts in the queue. */
    public static void press(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Waits until the web view loads a page, then plays that load's success as Robolectric's WebView
     * does (started, shown, finished; the page's script is not run here); returns the page's URL.
     */
    public static String pageLoads(WebView web) {
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getWebViewClient() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageCommitVisible(web, url);
        client.onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        return url;
    }

    /** The page's script calls the app, as its DSBridge call _dsbridge.call(method, {data: ...}) does; returns the answer's JSON. */
    public static String pageCalls(WebView web, String method, String dataJson) {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        String answer = ReflectionHelpers.callInstanceMethod(bridge, "call", ReflectionHelpers.ClassParameter.from(String.class, method),
                ReflectionHelpers.ClassParameter.from(String.class, "{\"data\":" + dataJson + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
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

    /**
     * In the Matisse picker that the screen just opened, takes a picture with the camera button and
     * crops it, playing the camera and crop apps: each writes its picture where the app's intent
     * asks. Returns the cropped file's path.
     */
    public static String takeAndCropPicture(Activity screen) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // as on a phone
        MatisseActivity picker = startNext(MatisseActivity.class);
        withText(picker.getWindow().getDecorView(), "拍照").performClick();
        Intent shot = shadowOf(app).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 136, 229));
        try (OutputStream out = new FileOutputStream(sharedFile(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, null);
        returnResult(picker, screen);

        Intent crop = shadowOf(app).getNextStartedActivity();
        if (!"com.android.camera.action.CROP".equals(crop.getAction())) {
            throw new AssertionError("expected the crop app, got " + crop);
        }
        byte[] shotBytes = Files.readAllBytes(sharedFile(crop.getData()).toPath());
        Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(shotBytes, 0, shotBytes.length), 300, 300, true);
        String croppedPath = ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (OutputStream out = new FileOutputStream(croppedPath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        return croppedPath;
    }

    /**
     * The file behind the app's file-provider Uri (its "external" root, file_paths.xml), which the
     * camera and crop apps write and read; this JVM can't open the provider's file descriptors.
     */
    private static File sharedFile(Uri uri) {
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length()));
    }

    /** Puts the device at the position (its GPS's last fix), which CityGeocoder names. */
    public static void locateAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Robolectric's geocoder knows no places; this one names the city of the test's position. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            return Collections.singletonList(address);
        }
    }
}
