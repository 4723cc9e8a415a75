/*
 * Schedules repeating broadcasts to AlarmReceiver on the elapsed-realtime clock, one alarm per
 * action string. scheduleAlarm and scheduleLogoAlarm both pass to doScheduleAlarm. Unless forced,
 * it leaves an alarm alone when a matching PendingIntent already exists; otherwise it cancels any
 * earlier alarm and registers the repeating one.
 */
package com.vellato;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.valbelix.sty.constant.Constant;

public class AlarmScheduler {

    /**
     * Both defaults are 180000 ms, which is three minutes; the fields are public and can be
     * changed by callers.
     */
    public static long shortIntervalMillis = 180000L;
    public static long longIntervalMillis = 180000L;

    private static final void doScheduleAlarm(Context context, String action, long triggerDelay, long interval, boolean force) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, AlarmReceiver.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // When force is false, an existing broadcast PendingIntent for the same action with
        // request code 0 counts as an alarm already set, so the method returns without changing
        // it.
        if (!force) {
            boolean alreadySet = isAlarmSet(appContext, intent);
            if (alreadySet) {
                return;
            }
        }

        long now = SystemClock.elapsedRealtime();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);
        // A zero or negative interval schedules nothing. For example, a triggerDelay of 3600000
        // and an interval of 7200000 first fire one hour from now and then every two hours.
        if (interval > 0L) {
            AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME, now + triggerDelay, interval, pendingIntent);
        }

    }

    /**
     * The logo alarm first fires after one hour and then repeats every two hours; it is not
     * forced.
     */
    public static final void scheduleLogoAlarm(Context ctx) {
        scheduleAlarm(ctx, Constant.IntentAction.INTNT_TYPE_OPEN_CLOSE_LOGO, AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR*2, false);
    }

    /**
     * 开启定时器
     */
    public static final void scheduleAlarm(Context context, String action, long triggerDelay, long interval, boolean force) {
        doScheduleAlarm(context, action, triggerDelay, interval, force);
    }

    private static final boolean isAlarmSet(Context context, Intent intent) {
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

}
