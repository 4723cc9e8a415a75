package com.vellato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gets the alarms AlarmScheduler sets and runs the background tasks that are due, off the main
 * thread; NetConnectedTask only while online.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /** The action of the repeating task alarm. */
    public static final String ACTION_RUN_TASKS = "com.boluge.fetak.yop.RUN_TASKS";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context app = context.getApplicationContext();
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runTasks(app);
                } finally {
                    result.finish();
                }
            }
        }).start();
    }

    static void runTasks(Context context) {
        List<Task> tasks = new ArrayList<>(Arrays.asList(new AdConfigTask(context), new UpdateConfigTask(context),
                new ConfigTask(), new AppConfFileTask(context), new PushConfigTask(context)));
        if (NetworkUtil.isNetworkAvailable(context)) {
            tasks.add(new NetConnectedTask());
        }
        for (Task task : tasks) {
            Log.d("AlarmReceiver", task.getTaskType() + ": " + task.shouldRun(context));
        }
    }
}
