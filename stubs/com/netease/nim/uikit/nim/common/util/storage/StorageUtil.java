// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the kit's storage directories, under the given root or the app's files directory.
package com.netease.nim.uikit.nim.common.util.storage;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    private static File root;

    public static void init(Context context, String rootPath) {
        root = rootPath != null ? new File(rootPath) : new File(context.getFilesDir(), "nim");
    }

    /** The directory of that type, made if missing; null before init. */
    public static String getDirectoryByDirType(String type) {
        if (root == null) {
            return null;
        }
        File dir = new File(root, type);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
