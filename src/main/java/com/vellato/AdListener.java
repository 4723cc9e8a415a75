package com.vellato;

/**
 * Callbacks of one ad request, from the request to the ad's close. Every body is empty, so a
 * listener overrides only the callbacks it wants. A failed request reaches both onError and onFail.
 */
public class AdListener<T> {

    /** Kind of the extra callback an ad may send through onCallback. */
    public enum CallbackType {
        REWARDED,
        COMPLETED
    }

    public void onRequest(T ad) {
    }

    public void onLoaded(T ad) {
    }

    public void onView(T ad) {
    }

    public void onImpression(T ad) {
    }

    public void onStart(T ad) {
    }

    public void onUntrackedEvent(T ad) {
    }

    public void onClick(T ad) {
    }

    public void onExpand(T ad) {
    }

    public void onClose(T ad) {
    }

    public void onCallback(T ad, CallbackType callbackType) {
    }

    public void onError(T ad, int code, String msg, Object err) {
    }

    public void onFail(T ad, int code, String msg, Object err) {
    }

    public void onShow(T ad) {
    }

    public void onDismiss(T ad) {
    }
}
