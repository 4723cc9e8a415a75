package com.valbelix.sty.event;

/**
 * Events a scan posts on the app's event bus for the home screen.
 */
public class ScanResultEvent {

    /** Scan data is ready to be handled. */
    public static class HandleDatas {
    }

    /** A process finished; the home background changes. */
    public static class ProcessFinishedChangeBackground {
    }

    /** The home feature cards refresh. */
    public static class UpdateHomeCardEvent {
    }
}
