package com.valbelix.sty.entity;

/**
 * Events posted on the app's event bus.
 */
public class EventBusEvent {

    /** The screen ad was closed. */
    public static class CloseScreenAd {
    }

    /** The security level changed; the drawer header shows it again. */
    public static class PermissionLevelChange {
    }
}
