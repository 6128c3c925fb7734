/*
 * Process-wide list of weak references to activities, created on the first getInstance call.
 * MvpActivity adds itself in onCreate and removes itself in onDestroy. The other methods find
 * entries by identity or by exact class, then remove them, finish them or report whether one
 * exists. Cleared references are skipped by every lookup. getActivities returns the live list
 * itself, so callers see and can change it.
 */
package com.king.module.frame.mvp;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity堆栈管理
 */

public class MvpActivityManager {

    /**
     * Static, but assigned in the private constructor, so it exists only after the first
     * getInstance call.
     */
    private static List<WeakReference<Activity>> activities;

    private volatile static MvpActivityManager instance;

    private MvpActivityManager() {
        activities = new ArrayList<>();
    }

    /**
     * Double-checked locking on the class; because instance is volatile, other threads see a fully
     * built object.
     */
    public static MvpActivityManager getInstance() {
        if (instance == null) {
            synchronized (MvpActivityManager.class) {
                if (instance == null) {
                    instance = new MvpActivityManager();
                }
            }
        }
        return instance;
    }

    public List<WeakReference<Activity>> getActivities() {
        return activities;
    }

    public void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void remove(Activity activity) {
        for (WeakReference<Activity> a : activities) {
            // Matches by identity and removes only the first hit. The break leaves the for-each
            // loop right after the list changes, so iteration never continues over the modified
            // list.
            if (a.get() != null && a.get() == activity) {
                activities.remove(a);
                break;
            }
        }
    }

    /**
     * The class test is exact, so instances of a subclass of mClass are kept. Iterator.remove lets
     * every match be dropped in a single pass.
     */
    public void remove(Class<?> mClass) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> a = it.next();
            if (a != null && a.get() != null && a.get().getClass() == mClass) {
                it.remove();
            }
        }
    }

    public void finishActivity(MvpActivity... activities) {
        for (int i = 0; i < activities.length; i++) {
            if (activities[i] != null) {
                activities[i].finish();
            }
        }
    }

    /**
     * 除掉对应Activity之外一起finis掉
     *
     * @param other 不需要被finish的Activity
     */
    public void finishOtherActivity(MvpActivity other) {
        // finish only starts teardown; each MvpActivity removes its entry later, in onDestroy,
        // rather than during this loop.
        for (WeakReference<Activity> a : this.activities) {
            if (a.get() != null && a.get() != other) {
                a.get().finish();
            }
        }
    }

    public void finishActivity(Class<?>... classes) {
        // Matches are gathered first and finished in a second pass, so the scan of the list ends
        // before any finish call.
        ArrayList<WeakReference<Activity>> mActivities = new ArrayList<>();

        for (WeakReference<Activity> a : activities) {
            for (int i = 0; i < classes.length; i++) {
                if (a.get() != null && a.get().getClass() == classes[i]) {
                    mActivities.add(a);
                    break;
                }
            }
        }

        for (WeakReference<Activity> a : mActivities) {
            if (a.get() != null) {
                a.get().finish();
            }
        }
    }

    /**
     * 判断Activity是否存在
     *
     * @param mClass
     * @return
     */
    public Boolean isExist(Class<?> mClass) {
        // Uses the same exact-class test as remove(Class), and a cleared reference never counts as
        // present.
        Boolean isExist = false;
        for (WeakReference<Activity> a : activities) {
            if (a != null && a.get() != null && a.get().getClass() == mClass) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

}
