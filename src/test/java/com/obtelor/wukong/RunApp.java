/*
 * Boots the app through JUnit so that AppTestRunner's sandbox and backend are in place, then
 * follows the chain of screens the launcher starts. Each started intent is built into the next
 * activity. The chain ends once three seconds pass with no new start. The last screen's visible
 * texts are printed and its decor view is drawn into a PNG, and the process exit code reports
 * whether the run failed.
 */
package com.obtelor.wukong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obtelor.wukong.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): boots the app under Robolectric, its host, with the backend replacement on
 * this machine, lets the launcher's own flow run to the screen it opens, prints that screen and
 * saves a screenshot under target/screenshots/.
 */
public class RunApp {
    public static void main(String[] args) {
        // JUnitCore honours Start's @RunWith, so the activity is built inside Robolectric's
        // sandbox rather than on the plain JVM.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(AppTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Each intent the app asks for replaces the current screen; awaitNextScreen returning
            // null ends the chain, leaving the last built activity in screen.
            for (Intent next = awaitNextScreen(); next != null; next = awaitNextScreen()) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            Screens.idleUntil(() -> true);

            View root = screen.getWindow().getDecorView();
            System.out.println("RunApp: screen " + screen.getClass().getName());
            System.out.println("RunApp: texts " + Screens.visibleTexts(root));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("RunApp: screenshot " + out.getPath());
        }

        /** The screen the app asks for next, once its replies and delays have run; null when it stays. */
        private static Intent awaitNextScreen() throws InterruptedException {
            // Each round advances the main looper's clock by 100 ms, then sleeps 50 ms of real
            // time so replies on other threads can post; the real-time deadline allows about
            // twenty rounds.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // getNextStartedActivity removes the intent it returns, so one request is followed
                // only once.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
                Thread.sleep(50);
            }
            return null;
        }
    }
}
