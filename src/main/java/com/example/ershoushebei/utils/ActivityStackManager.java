/*
 * Keeps one process-wide list of open activities so they can be closed one at a time or all
 * together. Screens add themselves in initData and remove themselves in onDestroy through
 * finishActivity.
 */
package com.example.ershoushebei.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager {
    private static ActivityStackManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移除并关闭指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // List.remove drops only the first occurrence, so an activity added twice leaves one
            // entry behind.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有记录的Activity
     */
    public void finishAllActivity() {
        // Loops over a copy, so an activity that removes itself from the list while finishing
        // cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
