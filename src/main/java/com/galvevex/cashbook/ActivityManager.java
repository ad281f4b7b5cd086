/*
 * Holds one process-wide list of activities: each BaseActivity adds itself when created and
 * removes itself when destroyed, so exit can finish every activity still listed.
 */
package com.galvevex.cashbook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities so that they can all be closed at once.
 */
public class ActivityManager {
    private static final ActivityManager activityManager = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return activityManager;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        // A copy is iterated, so the loop stays valid if the list changes while activities are
        // being finished.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
