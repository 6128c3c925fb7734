// Stand-in for the Netease IM SDK (needs Netease's servers): clears the client's file caches under the app's cache directory.
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;

import java.io.File;
import java.util.List;

public class MiscService {
    /** Deletes the files of each type older than endTime (0: all) and newer than startTime. */
    public InvocationFuture<Void> clearDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        if (NIMClient.getContext() != null) {
            File root = new File(NIMClient.getContext().getCacheDir(), "nim");
            for (DirCacheFileType type : types) {
                clear(new File(root, type.name().toLowerCase()), startTime, endTime);
            }
        }
        return NimFuture.success(null);
    }

    private static long clear(File dir, long start, long end) {
        long freed = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                freed += clear(f, start, end);
            } else if (f.lastModified() >= start && (end == 0 || f.lastModified() <= end)) {
                long size = f.length();
                if (f.delete()) {
                    freed += size;
                }
            }
        }
        return freed;
    }
}
