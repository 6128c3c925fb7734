package com.obtelor.wukong;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import backend.BackendServer;

import com.netease.nimlib.sdk.uinfo.UserService;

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
                .doNotAcquireClass(UserService.class.getName()) // the IM service's accounts, which the backend registers
                .build();
    }

    /**
     * Each test starts the app as a new process does: Rx's schedulers, which the last test stopped,
     * start again before the app; the launcher's static "first entry" is set
     * again, the double-tap guard forgets the last tap (each test's clock starts again) and the
     * file provider forgets the folders of the last test's device.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.getRobolectricClassLoader().loadClass("io.reactivex.schedulers.Schedulers").getMethod("start").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        setStatic(sandbox, "com.obtelor.wukong.activity.LauncherActivity", "firstEnter", true);
        setStatic(sandbox, "com.king.module.frame.utils.SingleClickUtil", "viewClicked", false);
        setStatic(sandbox, "com.king.module.frame.utils.SingleClickUtil", "clicked", false);
        setStatic(sandbox, "android.support.v4.content.FileProvider", "sCache", new HashMap<>());
    }

    /**
     * Lets the requests a test leaves on their way end and their answers reach its screens, and stops
     * its timers and image loads, before the next test: what came later would run in the next one,
     * or while Robolectric sets it up.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class.forName("com.obtelor.wukong.Screens", true, Thread.currentThread().getContextClassLoader())
                    .getMethod("endTest").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static void setStatic(Sandbox sandbox, String className, String name, Object value) throws ReflectiveOperationException {
        Field field = sandbox.getRobolectricClassLoader().loadClass(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static BackendServer server() {
        return SERVER;
    }
}
