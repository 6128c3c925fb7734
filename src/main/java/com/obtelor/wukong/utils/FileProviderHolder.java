/*
 * Starts the gallery picker, the camera and the package installer, giving them app files as
 * content URIs built under one FileProvider authority. The two photo intents report back to the
 * activity's onActivityResult under the request codes held here.
 */
package com.obtelor.wukong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands files to other apps through the app's FileProvider (authority "&lt;package&gt;.fileprovider",
 * the one Matisse's capture strategy names too).
 */
public class FileProviderHolder {

    /**
     * The calling activity matches these in onActivityResult, so they must not clash with its
     * other request codes.
     */
    public static final int REQUEST_PHOTO_ALBUM = 7002;
    public static final int REQUEST_PHOTO_TAKE = 7003;

    private static Uri uriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths the
        // provider declares.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** 相册选图 */
    public static void cameraPhotoAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
    }

    /** 拍照, the picture goes into photo */
    public static void cameraPhotoTake(Activity activity, File photo) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture into photo instead of returning a
        // thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(activity, photo));
        // The grants let the camera app open the content URI for writing, since the file belongs
        // to this app.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_PHOTO_TAKE);
    }

    public static boolean checkAppInstall(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package info. The exception is the answer for a package
            // that is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system installer on a downloaded apk. */
    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(activity, apk), "application/vnd.android.package-archive");
        // The read grant lets the installer open the apk through the content URI. NEW_TASK starts
        // the installer as its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
