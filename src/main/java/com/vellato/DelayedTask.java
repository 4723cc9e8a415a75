/*
 * Runs a Runnable once on the main thread after a fixed delay. schedule replaces any pending run,
 * cancel removes it, and exceptions thrown by the task are swallowed.
 */
package com.vellato;

import android.os.Handler;
import android.os.Looper;

public class DelayedTask {
    final Runnable task;
    final long delayMillis;

    public DelayedTask(final long delayMillis, final Runnable task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    final Handler handler = new Handler(Looper.getMainLooper());

    final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                task.run();
            } catch (Exception e) {
            }
        }
    };

    public void cancel() {
        handler.removeCallbacks(timeoutRunnable);
    }

    public void schedule() {
        // With a zero or negative delay schedule does nothing: the task never runs and any earlier
        // pending post stays in place.
        if (delayMillis > 0) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, delayMillis);
        }
    }
}
