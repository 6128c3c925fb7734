package com.obtelor.wukong.nim.common.util.sys;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SysInfoUtil {

    /**
     * True when the activity's task holds other activities too, i.e. the app was already running
     * and has been brought back.
     */
    public static boolean stackResumed(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.id == activity.getTaskId()) {
                return info.numActivities > 1;
            }
        }
        return false;
    }
}
