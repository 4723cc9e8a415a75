package com.vellato;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * Reads the app on top from the usage events (needs usage access).
 */
public class TopAppDetector {

    /** How far back the usage events are read, in ms. */
    private static final long WINDOW = 10 * 60 * 1000;

    /** The package last moved to the foreground in the window, or null when none is known. */
    public static String getTopPackage() {
        UsageStatsManager usm = (UsageStatsManager) AppEnvironment.getInstance().getContext()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - WINDOW, now);
        String top = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }
}
