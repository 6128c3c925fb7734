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

    /** Each test starts the app as a new process does: the launcher's static "first entry" is set again. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Field firstEnter = sandbox.getRobolectricClassLoader()
                .loadClass("com.obtelor.wukong.activity.LauncherActivity").getDeclaredField("firstEnter");
        firstEnter.setAccessible(true);
        firstEnter.set(null, true);
    }

    public static BackendServer server() {
        return SERVER;
    }
}
