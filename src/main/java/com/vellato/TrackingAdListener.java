package com.vellato;

import java.util.Map;

/**
 * Ad lifecycle callbacks, with the ad untyped, that are turned into analytics events.
 */
public interface TrackingAdListener {

    /** The extra params sent with each event, read at the moment of the event. */
    interface ParamsProvider {
        Map<String, Object> getParams();
    }

    void onRequest(Object ad);

    void onLoaded(Object ad);

    void onStart(Object ad);

    void onView(Object ad);

    void onImpression(Object ad);

    void onClick(Object ad);

    void onExpand(Object ad);

    void onClose(Object ad);

    void onUntrackedEvent(Object ad);

    void onCallback(Object ad, AdListener.CallbackType callbackType);

    void onError(Object ad, int code, String msg, Object err);

    void logEvent(String event, String key, String value);

    TrackingAdListener duplicate();

    void setParamsProvider(ParamsProvider provider);

    ParamsProvider getParamsProvider();
}
