package com.module.resource.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The app's cache directories (internal and external): their total size as text, and clearing
 * them.
 */
public class FileManger {

    /**
     * The size of the cache directories plus {@code extraLength} bytes (e.g. Glide's cache), as
     * "0K", "12.5KB", "3.2MB", "1.05GB".
     */
    public static String getTotalCacheSize(Context context, long extraLength) {
        long size = getFolderSize(context.getCacheDir()) + extraLength;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes the directory's contents; the directory itself stays. */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    static String getFormatSize(double size) {
        double kilo = size / 1024;
        if (kilo < 1) return "0K";
        DecimalFormat format = new DecimalFormat("0.##");
        double mega = kilo / 1024;
        if (mega < 1) return format.format(kilo) + "KB";
        double giga = mega / 1024;
        if (giga < 1) return format.format(mega) + "MB";
        return format.format(giga) + "GB";
    }
}
