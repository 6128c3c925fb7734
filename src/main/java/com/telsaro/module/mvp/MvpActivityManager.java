/*
 * Process-wide singleton that keeps a list of weak references to the activities MvpActivity
 * registers in onCreate and removes in onDestroy, so an entry left in the list does not keep an
 * activity alive. Lookups match either by instance identity or by exact runtime class. It can
 * finish a given set of activities, every activity but one, or every instance of some classes.
 * Only the singleton creation is synchronized; the list itself is a plain ArrayList with no
 * locking.
 */
package com.telsaro.module.mvp;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MvpActivityManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MvpActivityManager instance;
    /**
     * Static but assigned in the private constructor, so it stays null until getInstance has run
     * once.
     */
    private static List<WeakReference<Activity>> activities;

    private MvpActivityManager() {
        activities = new ArrayList<>();
    }

    public static MvpActivityManager getInstance() {
        if (instance == null)
            synchronized (MvpActivityManager.class) {
                if (instance == null)
                    instance = new MvpActivityManager();
            }
        return instance;
    }

    public List<WeakReference<Activity>> getActivities() {
        // Returns the live list, not a copy, so any change the caller makes also changes what the
        // manager holds.
        return activities;
    }

    public void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void remove(Activity activity) {
        for (WeakReference<Activity> wr : activities) {
            // Stops at the first match; breaking right after the remove also keeps the for-each
            // iterator from advancing over a modified list. Entries whose activity has been
            // collected are left in place.
            if (wr.get() != null && wr.get() == activity) {
                activities.remove(wr);
                break;
            }
        }
    }

    public void remove(Class<?> activity) {
        Iterator<WeakReference<Activity>> lWeak = activities.iterator();
        while (lWeak.hasNext()) {
            WeakReference<Activity> wr = lWeak.next();
            // Exact class match only, so a subclass of the given class is kept. Removing through
            // the iterator keeps the loop valid and drops every matching entry, not just the
            // first.
            if (wr != null && wr.get() != null && wr.get().getClass() == activity) {
                lWeak.remove();
            }
        }
    }

    public void finishActivity(MvpActivity... activity) {
        for (int i = 0; i < activity.length; i++) {
            if (activity[i] != null) {
                activity[i].finish();
            }
        }
    }

    public void finishOtherActivity(MvpActivity activity) {
        // Loops over a copy of the list, so any change to the live list during the loop cannot
        // break the iteration. Each live activity other than the one passed is finished; passing
        // null finishes them all.
        for (WeakReference<Activity> wr : new ArrayList<>(activities)) {
            if (wr.get() != null && wr.get() != activity) {
                wr.get().finish();
            }
        }
    }

    public void finishActivity(Class<?>... activity) {
        // Matches are gathered in a first pass and finished in a second. An activity matching
        // several of the given classes is added only once, because of the break.
        ArrayList<WeakReference<Activity>> refs = new ArrayList<>();
        for (WeakReference<Activity> wr : activities) {
            for (int i = 0; i < activity.length; i++) {
                if (wr.get() != null && wr.get().getClass() == activity[i]) {
                    refs.add(wr);
                    break;
                }
            }
        }
        for (WeakReference<Activity> wr : refs) {
            if (wr.get() != null) {
                wr.get().finish();
            }
        }
    }

    public Boolean isExist(Class<?> activity) {
        // Stays false when no live entry has exactly that class; an entry whose reference has been
        // cleared never counts.
        Boolean b = false;
        for (WeakReference<Activity> wr : activities) {
            if (wr != null && wr.get() != null
                    && wr.get().getClass() == activity) {
                b = true;
                break;
            }
        }
        return b;
    }
}
