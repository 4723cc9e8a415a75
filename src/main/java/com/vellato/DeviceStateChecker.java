package com.vellato;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Whether the app on top can be read: from Lollipop on the device restricts it to apps the user
 * allowed usage access.
 */
public class DeviceStateChecker {

    public static boolean isRestricted(Context context) {
        return Build.VERSION.SDK_INT >= 21;
    }

    /** True when the user gave this app usage access. */
    public static boolean isAllowed(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
