package com.vellato;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.valbelix.sty.constant.Constant;

/**
 * The notification cleaner: whether the system supports and grants notification access, and opening
 * the feature or its access settings.
 */
public class FeatureUtils {

    /** Notification listeners exist from Android 4.3 on. */
    public static boolean isNotificationListenerSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** Whether the user granted the app notification access. */
    public static boolean isEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    /** Opens the screen named by className, telling it where it was started from. */
    public static void startFeature(Context context, int source, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, className));
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the system's notification access settings so the user can grant it. */
    public static void openFeature(Activity activity) {
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
