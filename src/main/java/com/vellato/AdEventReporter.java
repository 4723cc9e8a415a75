/*
 * Turns ad lifecycle callbacks into named analytics events. Each on* callback casts the ad to T
 * and forwards it to the matching report* method. That method builds an event name from the
 * placement, the ad and an event constant, merges the constructor extras with the current provider
 * params, and passes both to the EventListener. Errors also add code, msg and a described error to
 * the params. Impressions of a TimedImpressionAd also update static state that every instance
 * shares, read through the static getters.
 */
package com.vellato;

import com.facebook.ads.AdError;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.loopme.common.LoopMeError;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdEventReporter<T extends BaseAd> implements TrackingAdListener {
    /**
     * Optional and replaceable at any time; getCallbackParams asks it afresh on every event, so
     * params reflect its state at send time rather than at construction.
     */
    private TrackingAdListener.ParamsProvider paramsProvider;
    private final AdManager.EventListener reporter;
    private final String placement;
    private final Map<String, Object> extras;

    /**
     * Shared across every instance and placement. It holds the exact map sent with the most recent
     * TimedImpressionAd impression, and it can be null when there were no extras and no provider
     * params.
     */
    private static Map<String, Object> lastImpressionParams;
    private static long lastImpressionTime;

    /**
     * Returns null for a null error. Each vendor check has its own try catching Throwable, so a
     * failure in one check, such as a class that cannot be loaded, falls through to the next check
     * and finally to toString.
     */
    static String describeError(final Object err) {
        if (err == null) return null;
        try {
            if (err instanceof AdError) return ((AdError) err).getErrorMessage();
        } catch(final Throwable t) {}
        try {
            if (err instanceof InMobiAdRequestStatus) return ((InMobiAdRequestStatus) err).getMessage();
        } catch(final Throwable t) {}
        try {
            if (err instanceof MoPubErrorCode) return err.toString();
        } catch(final Throwable t) {}
        try {
            if (err instanceof LoopMeError) return ((LoopMeError) err).getMessage();
        } catch(final Throwable t) {}
        return err.toString();
    }

    /**
     * Returns null only when both maps are null; otherwise it builds a fresh HashMap and leaves
     * both inputs untouched. m2 is copied last, so it wins on a key clash: {a:1,b:2} merged with
     * {b:3} gives {a:1,b:3}.
     */
    public static Map<String, Object> mergeParams(final Map<String, Object> m1, final Map<String, Object> m2) {
        if (m1 == null && m2 == null) return null;
        Map<String, Object> merged = new HashMap<String, Object>();
        if (m1 != null) merged.putAll(m1);
        if (m2 != null) merged.putAll(m2);
        return merged;
    }

    public static Map<String, Object> getLastImpressionParams() {
        return lastImpressionParams;
    }

    public static long getLastImpressionTime() {
        return lastImpressionTime;
    }

    /**
     * Provider params are fetched on each call, not cached.
     */
    public Map<String, Object> getCallbackParams() {
        if (paramsProvider != null) return paramsProvider.getParams();
        return null;
    }

    /**
     * Untracked events end here; nothing is sent.
     */
    public void recordNothing(final T ad) {}

    /**
     * Null reporter or placement is rejected at construction. extras is held as a read-only view,
     * so writes through this class fail, while later changes the caller makes to the original map
     * still show up in events.
     */
    public AdEventReporter(final AdManager.EventListener reporter, final String placement, final Map<String, Object> extras) {
        if (reporter == null) throw new IllegalArgumentException(StringConstants.NULL_ARGUMENT_MESSAGE);
        if (placement == null) throw new IllegalArgumentException(StringConstants.NULL_ARGUMENT_MESSAGE);
        this.reporter = reporter;
        this.placement = placement;
        if (extras != null) {
            this.extras = Collections.unmodifiableMap(extras);
        } else {
            this.extras = null;
        }
    }

    public void reportRequest(final T ad) {
        String event = EventNames.build(placement, ad, StringConstants.EVENT_REQUEST);
        // Extras go first so that provider params override extras with the same key.
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        sendEvent(event, params);
    }

    @Override
    public void onUntrackedEvent(final Object ad) {
        recordNothing((T) ad);
    }

    public void reportLoaded(final T ad) {
        String event = EventNames.build(placement, ad, StringConstants.EVENT_LOADED);
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        sendEvent(event, params);
    }

    public void reportStart(final T ad) {
        String event = EventNames.build(placement, ad, StringConstants.EVENT_START);
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        sendEvent(event, params);
    }

    public void reportView(final T ad) {
        String event = EventNames.build(placement, ad, StringConstants.EVENT_VIEW);
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        sendEvent(event, params);
    }

    /**
     * The params map is built once, sent, and then stored as-is, so lastImpressionParams is the
     * very object handed to logEvent. The timestamp is taken after sendEvent returns.
     */
    public void reportImpression(final T ad) {
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        String event = EventNames.build(placement, ad, StringConstants.EVENT_IMPRESSION);
        sendEvent(event, params);
        if (ad instanceof TimedImpressionAd) {
            lastImpressionTime = System.currentTimeMillis();
            lastImpressionParams = params;
        }
    }

    @Override
    public void onRequest(final Object ad) {
        reportRequest((T) ad);
    }

    @Override
    public void onView(final Object ad) {
        reportView((T) ad);
    }

    @Override
    public void onStart(final Object ad) {
        reportStart((T) ad);
    }

    @Override
    public void onLoaded(final Object ad) {
        reportLoaded((T) ad);
    }

    @Override
    public void onImpression(final Object ad) {
        reportImpression((T) ad);
    }

    public void reportClick(T ad) {
        String event = EventNames.build(placement, ad, StringConstants.EVENT_CLICK);
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        sendEvent(event, params);
    }

    @Override
    public void onClick(final Object ad) {
        reportClick((T) ad);
    }

    /**
     * Extras are copied into a fresh mutable map so the read-only view is never written. Provider
     * params are merged on top, so a provider key named code, msg or err replaces the error value.
     * Example: extras {p:1}, code 3, msg "timeout", err null gives {p:1, code:3, msg:"timeout",
     * err:null}.
     */
    public void reportError(T ad, int code, String msg, Object err) {
        Map<String, Object> errParams = extras != null ? new HashMap<String, Object>(extras) : new HashMap<String, Object>();
        errParams.put("code", code);
        errParams.put("msg", msg);
        errParams.put("err", describeError(err));
        String event = EventNames.build(placement, ad, StringConstants.EVENT_ERROR);
        Map<String, Object> params = mergeParams(errParams, getCallbackParams());
        sendEvent(event, params);
    }

    @Override
    public void onError(final Object ad, int code, String msg, Object err) {
        reportError((T) ad, code, msg, err);
    }

    /**
     * callbackType is not used; the event name and params are the same for every callback type.
     */
    public void reportCallback(T ad, AdListener.CallbackType callbackType) {
        String event = EventNames.build(placement, ad, StringConstants.EVENT_CALLBACK);
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        sendEvent(event, params);
    }

    @Override
    public void onCallback(final Object ad, AdListener.CallbackType callbackType) {
        reportCallback((T) ad, callbackType);
    }

    @Override
    public void onExpand(final Object ad) {
        reportExpand((T) ad);
    }

    public void reportExpand(T ad) {
        String event = EventNames.build(placement, ad, StringConstants.EVENT_EXPAND);
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        sendEvent(event, params);
    }


    @Override
    public void onClose(final Object ad) {
        reportClose((T) ad);
    }

    public void reportClose(T ad) {
        String event = EventNames.build(placement, ad, StringConstants.EVENT_CLOSE);
        Map<String, Object> params = mergeParams(extras, getCallbackParams());
        sendEvent(event, params);
    }

    /**
     * Single exit point for all report* methods. params may be null when there are no extras and
     * no provider params.
     */
    public void sendEvent(final String event, final Map<String, Object> params) {
        reporter.logEvent(event, params);
    }

    @Override
    public void logEvent(final String event, final String key, final String value) {
        reporter.logEvent(event, key, value);
    }

    @Override
    public TrackingAdListener duplicate() {
        return copy();
    }

    @Override
    public void setParamsProvider(final TrackingAdListener.ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    @Override
    public TrackingAdListener.ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    /**
     * The copy shares the same EventListener, placement, extras view and provider object, so a
     * provider change made on one copy after copying does not reach the other.
     */
    public AdEventReporter<T> copy() {
        AdEventReporter<T> copy = new AdEventReporter<T>(reporter, placement, extras);
        copy.setParamsProvider(paramsProvider);
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy rather than Object.clone, so the fields go through the constructor
        // checks; CloneNotSupportedException is never thrown here.
        return copy();
    }
}
