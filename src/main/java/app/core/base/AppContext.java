package app.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralvatia.lck.service.LockerService;
import com.vellato.ProcessMonitor;

import os.locker.main.receiver.SystemEventReceiver;

/**
 * The application: holds the process-wide context and knows whether one of its screens is started.
 */
public class AppContext extends Application {

    private static AppContext instance;

    private int startedActivities;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Application getApp() {
        return instance;
    }

    /** True while at least one activity of the app is started. */
    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { startedActivities++; }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { startedActivities--; }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        ProcessMonitor.init(this);
        ProcessMonitor.getInstance().start();
        LockerService.start(this, LockerService.SERVICE_START_ACTION, null);
        // The service drops its own receivers at screen off, so screen on reaches it from here.
        registerReceiver(new SystemEventReceiver(), new IntentFilter(Intent.ACTION_SCREEN_ON));
    }
}
