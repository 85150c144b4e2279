/*
 * A singleton, created on first use, whose stack holds activities in the order they register
 * through addActivity. finishActivity pops the top one and finishes it, so repeated calls finish
 * screens newest first.
 */
package com.evbevio.ring.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Holds the app's screens in the order they were opened, so that the APP_FINISH broadcast can
 * finish the last one.
 */
public class AppMger {
    private static AppMger instance;
    /**
     * Entries leave the stack only through finishActivity, so an activity that ends some other way
     * stays held here.
     */
    private final Stack<Activity> activities = new Stack<Activity>();

    public static AppMger getAppManager() {
        if (instance == null) {
            instance = new AppMger();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    /** Finishes the last activity added and lets it go; does nothing when none is held. */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            activities.pop().finish();
        }
    }
}
