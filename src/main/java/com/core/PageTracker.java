/*
 * Logs home page view events, each a fixed name sent to EventLogger.logEvent with no parameters;
 * nothing is stored, so its methods may be called in any order or repeatedly.
 */
package com.core;

import com.vellato.EventLogger;

/**
 * Home page views: each is written through {@link EventLogger}.
 */
public class PageTracker {

    public static void trackCheck() {
        EventLogger.logEvent("page_check");
    }

    public static void trackEnter() {
        EventLogger.logEvent("page_enter");
    }

    public static void trackLeave() {
        EventLogger.logEvent("page_leave");
    }

    public static void trackReady() {
        EventLogger.logEvent("page_ready");
    }

    public static void trackRefresh() {
        EventLogger.logEvent("page_refresh");
    }

    public static void trackView() {
        EventLogger.logEvent("page_view");
    }
}
