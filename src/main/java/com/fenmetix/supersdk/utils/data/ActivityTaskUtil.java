/*
 * Keeps the SDK's live activities in one static list guarded by its own lock. Adding ignores
 * duplicates, so each instance is listed once.
 */
package com.fenmetix.supersdk.utils.data;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The SDK's own activities that are alive: added on create, removed on destroy. */
public class ActivityTaskUtil {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }
}
