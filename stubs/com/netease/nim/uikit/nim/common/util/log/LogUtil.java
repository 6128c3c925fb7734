// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the kit's log: to logcat, and appended to a file in the log directory once set.
package com.netease.nim.uikit.nim.common.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {
    private static File logFile;
    private static int level = Log.VERBOSE;

    public static void init(String logDir, int logLevel) {
        level = logLevel;
        if (logDir != null) {
            File dir = new File(logDir);
            if (dir.isDirectory() || dir.mkdirs()) {
                logFile = new File(dir, "nim_uikit.log");
            }
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        write(Log.INFO, "I", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write(Log.ERROR, "E", tag, msg);
    }

    private static synchronized void write(int priority, String mark, String tag, String msg) {
        if (logFile == null || priority < level) {
            return;
        }
        try (FileWriter w = new FileWriter(logFile, true)) {
            w.write(mark + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
