/*
 * Keeps process-wide lists of live activities so screens can be found and finished by class from
 * anywhere. Activities register through addActivity, or addWebActivity for a separate list.
 * removeActivity drops an activity from both lists. The finish methods call finish on matching
 * entries and take them out of the list they scanned. getMainActivity returns the first registered
 * MainActivity, if there is one.
 */
package com.sytetia.led.manager;

import android.app.Activity;

import com.sytetia.led.activity.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManager {

    private static ActivityManager INSTANCE;
    private final List<Activity> activityList = new ArrayList<>();
    /**
     * Web activities are tracked apart so that finishWebActivity can close just them; nothing
     * stops one activity from sitting in both lists.
     */
    private final List<Activity> webActivityList = new ArrayList<>();

    public static ActivityManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ActivityManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityManager();
                }
            }
        }
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void addWebActivity(Activity activity) {
        webActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
        // Also clearing the web list means a caller needs only one call when an activity goes
        // away.
        removeWebActivity(activity);
    }

    public void removeWebActivity(Activity activity) {
        webActivityList.remove(activity);
    }

    public void finishActivity(Class clazz) {
        finishActivity(clazz.getName(), false);
    }

    public void finishOtherActivity(Class clazz) {
        finishActivity(clazz.getName(), true);
    }

    public void finishAll() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) activity.finish();
        }
        // Only activityList is cleared; webActivityList keeps its entries until finishWebActivity
        // or removeActivity runs.
        activityList.clear();

    }

    public void finishWebActivity() {
        for (Activity activity : webActivityList) {
            if (!activity.isFinishing()) activity.finish();
        }
        webActivityList.clear();
    }

    public MainActivity getMainActivity() {
        if (activityList.size() == 0) return null;
        for (Activity activity : activityList) {
            if (activity instanceof MainActivity) return (MainActivity) activity;
        }
        return null;
    }

    private void finishActivity(String className, boolean contrary) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Parsed as (!matches) == contrary. With contrary false, an activity is finished when
            // its class name equals className; with true, when it differs. The iterator's remove
            // drops it from the list before finish is called.
            if (!activity.getClass().getName().equals(className) == contrary) {
                iterator.remove();
                if (!activity.isFinishing()) activity.finish();
            }
        }
    }
}
