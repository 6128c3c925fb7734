package com.obtelor.wukong.activity;

import static com.obtelor.wukong.Screens.idleUntil;
import static com.obtelor.wukong.Screens.startNext;
import static com.obtelor.wukong.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.wukong.AppTestRunner;
import com.obtelor.wukong.R;
import com.obtelor.wukong.Screens;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.zhihu.matisse.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** J5: complete the profile. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AccountLoginReplenishInfoTest.CityGeocoder.class)
public class AccountLoginReplenishInfoTest {

    @Test
    public void anIncompleteProfileIsCompletedWithAnUploadedAvatarThenMainOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.register("13800138301", "secret12");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<AccountLoginActivity> login = Screens.openLogin();
        type(login.get(), R.id.phone_number, "13800138301");
        type(login.get(), R.id.pass_number, "secret12");
        login.get().findViewById(R.id.account_login).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        AccountLoginReplenishInfo info = startNext(AccountLoginReplenishInfo.class);
        Screens.assertShown(info, R.id.bar_custom_icon_left_view, R.id.bar_custom_right_text_small, R.id.account_avatar,
                R.id.input_nickname, R.id.nickname_count, R.id.input_autograph, R.id.autograph_count,
                R.id.replenish_info_gender_layout, R.id.replenish_info_gender_select, R.id.replenish_info_city_layout,
                R.id.replenish_info_refresh_location, R.id.replenish_info_sub);
        assertEquals("深圳市", ((TextView) info.findViewById(R.id.replenish_info_refresh_location)).getText().toString());

        info.findViewById(R.id.account_avatar).performClick();
        String croppedPath = takeAndCropAvatar(app, info);
        ImageView avatar = info.findViewById(R.id.account_avatar);
        idleUntil(() -> avatar.getDrawable() != null); // the cropped picture, shown

        type(info, R.id.input_nickname, "小明");
        assertEquals("2/10", ((TextView) info.findViewById(R.id.nickname_count)).getText().toString());
        type(info, R.id.input_autograph, "好好学习");
        info.findViewById(R.id.replenish_info_gender_layout).performClick();
        idleUntil(() -> info.getSupportFragmentManager().findFragmentByTag("gender_select") != null);
        DialogFragment gender = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("gender_select");
        idleUntil(() -> gender.getView() != null);
        gender.getView().findViewById(R.id.dialog_picture_album).performClick();
        assertEquals("男", ((TextView) info.findViewById(R.id.replenish_info_gender_select)).getText().toString());

        info.findViewById(R.id.replenish_info_sub).performClick();
        idleUntil(info::isFinishing);
        AccountInfo account = AccountHolder.readCurrentAccount();
        assertEquals("小明", account.getExtra().getTrueName());
        assertEquals("好好学习", account.getExtra().getSign());
        assertEquals("male", account.getGender().getValue());
        assertEquals("深圳市", account.getCity());
        byte[] uploaded = new URL(account.getExtra().getTrueAvatar()).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(Paths.get(croppedPath)), uploaded);

        // Back on the login screen, the filled profile logs in again, into the IM and the main screen.
        login.pause().resume();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        startNext(MainActivity.class);
    }

    @Test
    public void theNicknameKeepsTenCharactersAndSubmitWantsAnAvatarFirst() {
        Screens.signIn(Screens.SEEDED_MOBILE, Screens.SEEDED_PASSWORD);
        AccountLoginReplenishInfo info = Robolectric.buildActivity(AccountLoginReplenishInfo.class).setup().get();
        type(info, R.id.input_nickname, "一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", ((TextView) info.findViewById(R.id.input_nickname)).getText().toString());
        assertEquals("10/10", ((TextView) info.findViewById(R.id.nickname_count)).getText().toString());
        type(info, R.id.input_autograph, "签名");
        info.findViewById(R.id.replenish_info_sub).performClick();
        assertEquals("还没设置头像哦!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    /**
     * Takes the avatar with the picker's camera button and crops it, playing the camera and crop
     * apps: each writes its picture where the app's intent asks. Returns the cropped file's path.
     */
    private static String takeAndCropAvatar(Application app, AccountLoginReplenishInfo info) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // as on a phone
        MatisseActivity picker = startNext(MatisseActivity.class);
        Screens.withText(picker.getWindow().getDecorView(), "拍照").performClick();
        Intent shot = shadowOf(app).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 136, 229));
        try (OutputStream out = new FileOutputStream(sharedFile(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(shot, Activity.RESULT_OK, null);
        Screens.returnResult(picker, info);

        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] shotBytes = Files.readAllBytes(sharedFile(crop.getData()).toPath());
        Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(shotBytes, 0, shotBytes.length), 300, 300, true);
        String croppedPath = ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (OutputStream out = new FileOutputStream(croppedPath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        return croppedPath;
    }

    /**
     * The file behind the app's file-provider Uri (its "external" root, file_paths.xml), which the
     * camera and crop apps write and read; this JVM can't open the provider's file descriptors.
     */
    private static File sharedFile(Uri uri) {
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length()));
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
