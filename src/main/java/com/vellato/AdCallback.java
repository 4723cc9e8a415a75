package com.vellato;

/**
 * Told when AdManager.fetchAd has an ad; the body is empty, so callers override what they need.
 */
public class AdCallback {

    /** The fetched ad, an AdWrapper. */
    public void onSuccess(Object ad) {
    }
}
