/*
 * Shared string constants: a null-argument message, a reflection field name and two sets of ad
 * event names.
 */
package com.vellato;

/**
 * Fixed strings of the ad listeners and helpers.
 */
public class StringConstants {
    public static final String NULL_ARGUMENT_MESSAGE = "argument must not be null";
    /** The field of java.lang.reflect.Field that holds its modifiers. */
    public static final String MODIFIERS_FIELD_NAME = "modifiers";

    /** Event kinds of AdEventReporter. */
    public static final String EVENT_REQUEST = "request";
    /**
     * Each kind is the name of the matching TrackingAdListener callback without its on prefix,
     * from onRequest through onError; onUntrackedEvent has no kind of its own.
     */
    public static final String EVENT_LOADED = "loaded";
    public static final String EVENT_START = "start";
    public static final String EVENT_VIEW = "view";
    public static final String EVENT_IMPRESSION = "impression";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_EXPAND = "expand";
    public static final String EVENT_CLOSE = "close";
    public static final String EVENT_CALLBACK = "callback";
    public static final String EVENT_ERROR = "error";

    /** Event types ChainedAdListener passes to notifyEvent. */
    public static final String LISTENER_LOADED = "onLoaded";
    /**
     * Each value is spelled exactly as the TrackingAdListener method it stands for.
     */
    public static final String LISTENER_VIEW = "onView";
    public static final String LISTENER_IMPRESSION = "onImpression";
    public static final String LISTENER_UNTRACKED = "onUntrackedEvent";
    public static final String LISTENER_CLICK = "onClick";
    public static final String LISTENER_EXPAND = "onExpand";
    public static final String LISTENER_CLOSE = "onClose";
    public static final String LISTENER_CALLBACK = "onCallback";
}
