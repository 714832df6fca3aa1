package com.zenrelin.ahaschool.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in creation order; App registers it for the activity lifecycle
 * callbacks. The last created activity that is not yet destroyed counts as the current one.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityStackManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * The top of the stack, or null when no activity is alive.
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    public synchronized int getNumActivities() {
        return activityStack.size();
    }

    /**
     * Finishes every tracked activity and empties the stack.
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * Finishes every tracked activity except those of the given class name, which stay on the
     * stack.
     */
    public synchronized void finishAllActivity(String exceptClassName) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!TextUtils.equals(activity.getClass().getName(), exceptClassName)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
    public synchronized void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }
}
