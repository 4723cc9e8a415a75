package com.vellato;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Where the app meets the ad networks. No network is reachable here, so every request ends without
 * an ad: its listener hears onError and onFail, fetchAd never hands an ad and nothing is loaded.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /** Error code of a request that got no ad. */
    static final int ERROR_NO_FILL = 2;

    private static AdManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Receives the analytics events of ads. */
    public interface EventListener {
        void logEvent(String event, Map<String, Object> params);

        void logEvent(String event, String key, String value);
    }

    /** One ad request: the slot, where and how its ad shows. */
    public static class AdRequest {
        final String slot;
        ViewGroup container;
        AdViewBinder viewBinder;
        int width;
        int height;
        boolean autoShow = true;
        boolean cache = true;
        boolean fullScreen;
        boolean isNative = true;
        boolean preload;
        boolean showClose = true;

        AdRequest(String slot) {
            this.slot = slot;
        }

        /** Builds an AdRequest; autoShow is on unless set off. */
        public static class AdRequestBuilder {
            private final AdRequest request;

            public AdRequestBuilder(Context context, String slot) {
                request = new AdRequest(slot);
            }

            public AdRequestBuilder setContainer(ViewGroup container) { request.container = container; return this; }

            public AdRequestBuilder setViewBinder(AdViewBinder binder) { request.viewBinder = binder; return this; }

            public AdRequestBuilder setSize(int width, int height) { request.width = width; request.height = height; return this; }

            public AdRequestBuilder setAutoShow(boolean autoShow) { request.autoShow = autoShow; return this; }

            public AdRequestBuilder setCache(boolean cache) { request.cache = cache; return this; }

            public AdRequestBuilder setFullScreen(boolean fullScreen) { request.fullScreen = fullScreen; return this; }

            public AdRequestBuilder setNative(boolean isNative) { request.isNative = isNative; return this; }

            public AdRequestBuilder setPreload(boolean preload) { request.preload = preload; return this; }

            public AdRequestBuilder setShowClose(boolean showClose) { request.showClose = showClose; return this; }

            public AdRequest build() {
                return request;
            }
        }
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isAdLoaded(String slot) {
        return false;
    }

    public void loadAd(Context context, AdRequest request, AdListener<AdItem> listener) {
        fail(request, listener);
    }

    /** Loads and, once loaded, shows; here it fails like loadAd. */
    public void showAd(Context context, AdRequest request, AdListener<AdItem> listener) {
        fail(request, listener);
    }

    /** Loads without a listener. */
    public void prepareAd(AdRequest request) {
        fail(request, null);
    }

    /** Hands a fetched ad to the callback; none is ever fetched here. */
    public void fetchAd(Context context, AdRequest request, AdCallback callback) {
        Log.d(TAG, "no ad for " + request.slot);
    }

    /** Ties a fetched ad's full-screen view to the activity. */
    public void attachToActivity(AdWrapper ad, Activity activity) {
    }

    /** Tells the listener, on the main thread, that the request got no ad. */
    private void fail(final AdRequest request, final AdListener<AdItem> listener) {
        Log.d(TAG, "no ad for " + request.slot);
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdItem item = new AdItem(request.slot);
                listener.onError(item, ERROR_NO_FILL, "no ad network", null);
                listener.onFail(item, ERROR_NO_FILL, "no ad network", null);
            }
        });
    }
}
