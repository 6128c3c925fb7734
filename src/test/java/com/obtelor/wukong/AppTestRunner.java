package com.obtelor.wukong;

import com.king.module.frame.utils.SingleClickUtil;
import com.obtelor.wukong.activity.LauncherActivity;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import backend.BackendServer;

/**
 * Runs a test in the app under Robolectric, with the backend replacement on this machine (one per
 * JVM, outside the sandbox); the settings point the app's hosts at it before the app starts.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final BackendServer SERVER = BackendServer.start();

    static {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("wukong.api.url", SERVER.baseUrl());
        System.setProperty("wukong.trade.url", SERVER.baseUrl());
        System.setProperty("wukong.oss.endpoint", SERVER.baseUrl());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return NewProcess.class;
    }

    /**
     * Each test is a new start of the app's process, so what the app keeps in statics for the
     * life of its process starts over (the sandbox keeps statics from test to test, while its
     * clock starts again).
     */
    public static class NewProcess extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            ReflectionHelpers.setStaticField(LauncherActivity.class, "firstEnter", true);
            ReflectionHelpers.setStaticField(SingleClickUtil.class, "viewClicked", false);
            ReflectionHelpers.setStaticField(SingleClickUtil.class, "clicked", false);
        }
    }

    public static BackendServer server() {
        return SERVER;
    }
}
