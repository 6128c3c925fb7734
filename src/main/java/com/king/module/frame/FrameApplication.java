/*
 * Application subclass whose onCreate runs the superclass setup and then calls initAutoSize, which
 * currently has an empty body.
 */
package com.king.module.frame;

import android.app.Application;

public class FrameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initAutoSize();
    }

    private void initAutoSize() {
    }
}
