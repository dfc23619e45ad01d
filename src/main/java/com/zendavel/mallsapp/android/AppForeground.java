package com.zendavel.mallsapp.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any of the app's activities is on screen. MainApplication registers it at start
 * and removes it when the process terminates.
 */
public class AppForeground implements Application.ActivityLifecycleCallbacks {

    private static AppForeground instance;
    private int started;

    public static void init(Application application) {
        instance = new AppForeground();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static void terminate(Application application) {
        if (instance != null) {
            application.unregisterActivityLifecycleCallbacks(instance);
            instance = null;
        }
    }

    /**
     * True while at least one activity is started.
     */
    public static boolean isForeground() {
        return instance != null && instance.started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
