package com.vellato;

/**
 * The home screen's events (drawer taps, tip dialogs, screen ad), written through {@link EventLogger}.
 */
public class EventReporter {

    public static void reportClick(String id) {
        EventLogger.logEvent("nav_click_" + id);
    }

    public static void reportEvent(String id) {
        EventLogger.logEvent("home_tip_show_" + id);
    }

    public static void reportResult(String id) {
        EventLogger.logEvent("home_tip_result_" + id);
    }

    public static void reportScreenAd() {
        EventLogger.logEvent("screen_ad_show");
    }
}
