/*
 * Holds one shared stack of live activities: BaseActivity pushes each page in onCreate and takes
 * it off in onDestroy through finishActivity.
 */
package cn.lorvaria.heroicbattleassist2.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open activities.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Finishes only an activity that was still on the stack and not already finishing; a
        // repeat call finds nothing to remove and does nothing.
        if (activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
