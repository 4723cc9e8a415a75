package com.vellato;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of the device's apps, and which of them the app lock may lock.
 */
public class AppListHelper {

    /** The packages of the home-screen (launcher) apps: the monitor's whitelist. */
    public static List<String> getAppList(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /** The locked packages, as stored for LockManager; null when no list was ever stored. */
    public static List<String> getLockedPackages(Context context) {
        return LockManager.getInstance().getLockList();
    }

    /** An installed app, not a system app and not this one, may be locked. */
    public static boolean isLockable(String pkg) {
        Context context = AppEnvironment.getInstance().getContext();
        if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName())) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Closes the notification shade (where Wi-Fi and Bluetooth are switched) so the top view is seen. */
    public static void prepareTopView(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
