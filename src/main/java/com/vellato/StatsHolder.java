package com.vellato;

import android.content.Context;

/**
 * Collects the app's usage events for the monitor; with no analytics service they go to the log.
 */
public class StatsHolder {

    public StatsHolder(Context context) {
    }

    /** Told when the device has come online. */
    public void onNetConnected(Context context) {
        EventLogger.logEvent("net_connected");
    }
}
