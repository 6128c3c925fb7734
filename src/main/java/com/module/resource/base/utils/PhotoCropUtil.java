package com.module.resource.base.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.king.module.frame.listener.NormaResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Picture helpers of the avatar, contract and question screens: the system crop screen, and
 * turning the content / file-provider URIs a picker returns into file paths.
 */
public class PhotoCropUtil {
    /** The request code the crop result comes back with. */
    public static final int REQUEST_CROP = 1007;
    /** The largest video a question may carry. */
    private static final long VIDEO_MAX_SIZE = 100L * 1024 * 1024;

    /** Opens the system crop screen: a square 300x300 crop of {@code source} written to {@code output}. */
    public static void cropPhoto(Activity activity, Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The media store URI of an image file, adding the file to the store when it is not there; its
     * file URI where the store takes no file paths (scoped storage).
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(cursor.getLong(0)));
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        Uri inserted = null;
        try {
            inserted = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException pathsRefused) {
            Log.w("PhotoCropUtil", "getImageContentUri: " + pathsRefused.getMessage());
        }
        return inserted != null ? inserted : Uri.fromFile(imageFile);
    }

    /** The file path of a file:// URI, or the DATA column of a content:// one; null when unknown. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) return null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) return cursor.getString(index);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The file behind one of this app's file-provider URIs (content://&lt;package&gt;.../name/rest):
     * the rest of the path under the app's file, cache, external file or external storage roots;
     * null when none holds it.
     */
    public static String getFPUriToPath(Context context, Uri uri) {
        if (uri == null || uri.getAuthority() == null
                || !uri.getAuthority().startsWith(context.getPackageName())) return null;
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) return null;
        String rest = uri.getPath().substring(segments.get(0).length() + 2);
        File[] roots = {context.getFilesDir(), context.getCacheDir(), context.getExternalFilesDir(null),
                context.getExternalCacheDir(), Environment.getExternalStorageDirectory()};
        for (File root : roots) {
            if (root == null) continue;
            File file = new File(root, rest);
            if (file.exists()) return file.getAbsolutePath();
        }
        return null;
    }

    /** Copies what the URI opens to a file in the cache directory and returns its path; null on failure. */
    public static String filePathFromIntent(Context context, Uri uri) {
        if (uri == null) return null;
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }

    /**
     * Reports true when every video path is a readable file of at most 100 MB, otherwise a
     * warning saying which rule failed.
     */
    public static void checkVideoFile(List<String> paths, NormaResultListener<Boolean, String> listener) {
        if (paths == null || paths.isEmpty()) {
            listener.ResultWarning("没有选择视频");
            return;
        }
        for (String path : paths) {
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile() || !file.canRead()) {
                listener.ResultWarning("视频文件不存在");
                return;
            }
            if (file.length() > VIDEO_MAX_SIZE) {
                listener.ResultWarning("视频不能超过100M");
                return;
            }
        }
        listener.ResultSuccess(true);
    }
}
