package com.obtelor.wukong;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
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

    /**
     * Each test starts the app as a new process does: what the app keeps in statics for the life
     * of its process starts over (the launcher's "first entry", the tap guard's last tap, whose
     * time would otherwise lie ahead of the test's clock, which starts again).
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        setStatic(sandbox, "com.obtelor.wukong.activity.LauncherActivity", "firstEnter", true);
        setStatic(sandbox, "com.king.module.frame.utils.SingleClickUtil", "viewClicked", false);
        setStatic(sandbox, "com.king.module.frame.utils.SingleClickUtil", "clicked", false);
    }

    private static void setStatic(Sandbox sandbox, String className, String name, Object value) throws Exception {
        Field field = sandbox.getRobolectricClassLoader().loadClass(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static BackendServer server() {
        return SERVER;
    }
}
