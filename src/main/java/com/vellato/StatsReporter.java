package com.vellato;

/**
 * Statistics reports; with no analytics service here each one goes to {@link EventLogger}.
 */
public class StatsReporter {

    private final String event;

    private StatsReporter(String event) {
        this.event = event;
    }

    /** A report of one event, sent by report(). */
    public static StatsReporter forEvent(String event) {
        return new StatsReporter(event);
    }

    public void report() {
        EventLogger.logEvent(event);
    }

    /** Reports a dialog's choice at once, as the event "stats_TYPE_VALUE". */
    public static void report(String type, String value) {
        EventLogger.logEvent("stats_" + type + "_" + value);
    }

    /** Reports are written at once, so nothing is left to send. */
    public void flush() {
    }
}
