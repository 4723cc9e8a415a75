package com.vellato;

import android.content.Context;

import app.core.base.AppContext;

/**
 * The lock service's view of the app: its context and package (from AppContext), and what
 * happens when the user enters or leaves an app.
 */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    public String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * Entering an app ends the watch of the locked app left before it. A locked package is
     * watched and gets the lock over it.
     */
    public void onAppEnter(String pkg) {
        LockManager lockManager = LockManager.getInstance();
        String watched = lockManager.getWatchedPackage();
        if (watched != null && !watched.equals(pkg)) {
            onAppLeave(watched);
        }
        if (lockManager.isLocked(pkg)) {
            lockManager.setWatchedPackage(pkg);
            TopViewManager.getInstance().show(pkg, null, true);
        }
    }

    /** Leaving the watched app ends its watch and takes its lock away. */
    public void onAppLeave(String pkg) {
        LockManager lockManager = LockManager.getInstance();
        if (lockManager.isWatched(pkg)) {
            lockManager.setWatchedPackage(null);
            TopViewManager.getInstance().hide();
        }
    }
}
