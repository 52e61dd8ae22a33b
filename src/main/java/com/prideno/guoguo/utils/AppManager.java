/*
 * Keeps one shared list of live Activity instances that screens join with addActivity and leave
 * with removeActivity. killActivity walks that list and finishes each screen whose class is among
 * those given.
 */
package com.prideno.guoguo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the open screens so that some can be closed together.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen of the given classes. */
    public void killActivity(Class<?>... classes) {
        List<Class<?>> kill = Arrays.asList(classes);
        // Loops over a copy, so the registry can change while screens finish without breaking the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact runtime class, so a subclass of a listed class is not finished.
            if (kill.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }
}
