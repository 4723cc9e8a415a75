package com.vellato;

import android.os.Handler;
import android.os.Looper;

import com.ralvatia.lck.service.LockerService;

/**
 * One timer on the main looper. When it fires, the lock service is asked to preload its ad with
 * the reschedule tag, which sets the timer again and reloads the lock state if it was dropped.
 */
public class TimerScheduler {

    private static final TimerScheduler INSTANCE = new TimerScheduler();

    private Handler handler;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            LockerService.start(AppEnvironment.getInstance().getContext(), LockerService.PRELOAD_AD_ACTION,
                    ActionConstants.TAG_RESCHEDULE);
        }
    };

    public static TimerScheduler getInstance() {
        return INSTANCE;
    }

    /** Drops a pending timer and binds the timer to the main looper. */
    public void init() {
        if (handler != null) {
            handler.removeCallbacks(fire);
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /** Replaces any pending timer with one that fires after delay ms. */
    public void schedule(long delay) {
        if (handler == null) {
            init();
        }
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, delay);
    }
}
