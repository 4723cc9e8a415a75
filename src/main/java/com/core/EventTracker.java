/*
 * Logs the home screen's lifecycle moments, each as a fixed event name sent to
 * EventLogger.logEvent without parameters; no state is kept, so the methods may be called in any
 * order.
 */
package com.core;

import com.vellato.EventLogger;

/**
 * Home screen events: each is written through {@link EventLogger}.
 */
public class EventTracker {

    public static void logInit() {
        EventLogger.logEvent("home_init");
    }

    public static void logShow() {
        EventLogger.logEvent("home_show");
    }

    public static void logStart() {
        EventLogger.logEvent("home_start");
    }

    public static void logStop() {
        EventLogger.logEvent("home_stop");
    }

    public static void logUpdate() {
        EventLogger.logEvent("home_update");
    }
}
