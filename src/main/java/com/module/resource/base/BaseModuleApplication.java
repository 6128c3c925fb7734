package com.module.resource.base;

import com.king.module.frame.FrameApplication;

/**
 * The application base of the resource module: holds the running instance for the module's
 * helpers (Glide, preferences, files).
 */
public class BaseModuleApplication extends FrameApplication {
    protected static BaseModuleApplication mInstance;

    public static BaseModuleApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        mInstance = this;
        super.onCreate();
    }
}
