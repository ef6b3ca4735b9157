/*
 * Lazily created single holder of a stack of screens; each screen adds itself in onCreate, newest
 * on top.
 */
package com.to_nearbyvi.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's screens on one stack; getAppManager gives the one instance.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}
