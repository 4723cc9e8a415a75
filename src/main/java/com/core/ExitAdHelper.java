package com.core;

/**
 * The exit ad of the home screen. Ads are not served here, so no exit ad is ever loaded: it is never
 * ready, and show() leaves at once.
 */
public class ExitAdHelper {

    /** Told when the user may leave, after the ad closes. */
    public interface ExitCallback {
        void onExit();
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(ExitCallback callback) {
        callback.onExit();
    }

    public static void release() {
    }
}
