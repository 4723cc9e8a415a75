package com.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Schedules and cancels a repeating alarm that broadcasts an action inside this app.
 */
public class AlarmHelper {

    /** Broadcast by the check alarm; each one makes the lock service look at the app on top. */
    public static final String ACTION_CHECK_TOP_APP = "com.boluge.fetak.yop.CHECK_TOP_APP";

    /** Replaces any alarm for the action with one that fires every interval ms. */
    public static void schedule(Context context, String action, long interval) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval,
                pendingIntent(context, action));
    }

    public static void cancel(Context context, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent(context, action));
    }

    private static PendingIntent pendingIntent(Context context, String action) {
        // Limited to this app's package, so it reaches the service's not-exported receiver.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
