package com.vellato;

import android.util.Log;

/**
 * Analytics has no service here: each event is written to the log.
 */
public class EventLogger {

    public static final String TAG = "Event";

    public static void logEvent(String name) {
        Log.i(TAG, name);
    }
}
