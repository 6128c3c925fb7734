/*
 * Installs itself as the default uncaught-exception handler on the first getInstance call and
 * remembers the handler it replaced. A crash is first written to a file and then handed on to that
 * earlier handler.
 */
package com.obtelor.wukong.nim.common.util.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception to crash/crash-&lt;time&gt;.log in the app's files, then hands it on
 * to the handler that was there before.
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static AppCrashHandler instance;

    private final File crashDir;
    private final Thread.UncaughtExceptionHandler previous;

    private AppCrashHandler(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Registration happens in the constructor, so it runs once, on the first getInstance call;
        // later calls return the same object.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized AppCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppCrashHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            crashDir.mkdirs();
            // The millisecond time in the name gives each crash its own file, unless two crashes
            // fall in the same millisecond.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(crashDir, "crash-" + System.currentTimeMillis() + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // A failure while writing is only logged, so the earlier handler below still receives
            // the exception.
            Log.e("AppCrashHandler", "can't save crash log", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
