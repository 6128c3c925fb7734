// Stands in for AutoSize's self-start: scales the display density for activities that implement CustomAdapt and restores it for the others.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

public class AutoSizeInitProvider extends ContentProvider implements Application.ActivityLifecycleCallbacks {

    private final DisplayMetrics original = new DisplayMetrics();
    private Application application;

    @Override
    public boolean onCreate() {
        application = (Application) getContext().getApplicationContext();
        original.setTo(application.getResources().getDisplayMetrics());
        application.registerActivityLifecycleCallbacks(this);
        return true;
    }

    private void adapt(Activity activity) {
        // An activity that does not implement CustomAdapt keeps the density captured in onCreate
        // in this stub, unlike AutoSize, which scales such activities to the global design size
        // read from the manifest's meta-data.
        float density = original.density;
        float scaledDensity = original.scaledDensity;
        if (activity instanceof CustomAdapt) {
            CustomAdapt adapt = (CustomAdapt) activity;
            int pixels = adapt.isBaseOnWidth() ? original.widthPixels : original.heightPixels;
            if (adapt.getSizeInDp() > 0 && pixels > 0) {
                density = pixels / adapt.getSizeInDp();
                scaledDensity = density * (original.scaledDensity / original.density);
            }
        }
        for (DisplayMetrics metrics : new DisplayMetrics[]{activity.getResources().getDisplayMetrics(),
                application.getResources().getDisplayMetrics()}) {
            metrics.density = density;
            metrics.scaledDensity = scaledDensity;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        adapt(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        adapt(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
