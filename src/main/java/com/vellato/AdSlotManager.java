package com.vellato;

import android.view.ViewGroup;

import app.core.base.AppContext;

/**
 * Fetches the ad of a named slot into a container and hands it to an AdCallback.
 */
public class AdSlotManager {
    private static AdSlotManager instance;

    public static synchronized AdSlotManager getInstance() {
        if (instance == null) {
            instance = new AdSlotManager();
        }
        return instance;
    }

    public void showSimpleAd(String slot, ViewGroup container, int resId, AdCallback callback, boolean acceptCompactAdView) {
        AdManager.AdRequest request = AdManager2.getInstance().buildSimpleAdRequest(container, slot, resId, acceptCompactAdView);
        AdManager.getInstance(AppContext.getContext()).fetchAd(AppContext.getContext(), request, callback);
    }
}
