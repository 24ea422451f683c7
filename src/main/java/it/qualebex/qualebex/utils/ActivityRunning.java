/*
 * Walks the tasks that getAppTasks returns and reports true at the first one whose base or top
 * activity is MainActivity, compared by fully qualified class name.
 */
package it.qualebex.qualebex.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import it.qualebex.qualebex.ui.activities.MainActivity;

/**
 * Tells whether an activity of this app is in one of the app's task stacks.
 */
public class ActivityRunning {

    public static boolean isMainActivityRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager there are no tasks to inspect, so the answer is false.
        if (am == null) return false;

        String mainName = MainActivity.class.getName();
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // The root and the top are both checked, so MainActivity counts whether it started the
            // task or sits above another activity.
            if (isActivity(info.baseActivity, mainName) || isActivity(info.topActivity, mainName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivity(ComponentName component, String className) {
        // A null component never matches.
        return component != null && component.getClassName().equals(className);
    }
}
