/*
 * Tests the ad helper classes under Robolectric, each test building its own objects. The nested Ad
 * gives a fixed native type and records destroy calls, so queue expiry can be observed.
 * AdEventReporter is checked for its event names and for how it merges params. TimeoutAdListener
 * is checked for its one-shot timeout on the shadow looper clock. KeyedAdQueue is checked for
 * ordering, duplicate refusal and expiry. FrequencyCap is checked for its interval and daily limit
 * kept in shared preferences, and ObjectPathAccessor for reading a private final field.
 */
package com.vellato;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.ads.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** AdEventReporter, TimeoutAdListener, KeyedAdQueue, FrequencyCap and ObjectPathAccessor. */
@RunWith(RobolectricTestRunner.class)
public class AdListenersTest {

    /**
     * Its type is always native, which gives the native segment in reported event names; destroyed
     * lets the queue test see that an expired ad was torn down.
     */
    static class Ad extends TimedImpressionAd {
        boolean destroyed;

        @Override
        public String getAdType() {
            return "native";
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    @Test
    public void reporterNamesEventsAndOverlaysParams() {
        final List<String> sent = new ArrayList<>();
        AdManager.EventListener log = new AdManager.EventListener() {
            @Override
            public void logEvent(String event, Map<String, Object> params) {
                // The params are copied into a TreeMap so the keys print in sorted order and the
                // expected strings stay stable.
                sent.add(event + " " + new java.util.TreeMap<>(params));
            }

            @Override
            public void logEvent(String event, String key, String value) {
            }
        };
        // The extras give a=1 and b=2 and the provider gives b=3; every expected line shows b=3,
        // so the provider's value wins over the extra.
        Map<String, Object> extras = new HashMap<>();
        extras.put("a", 1);
        extras.put("b", 2);
        final Map<String, Object> provided = new HashMap<>();
        provided.put("b", 3);
        // Names are built from the prefix result: a click on a native ad becomes
        // result_native_click.
        AdEventReporter<Ad> reporter = new AdEventReporter<>(log, "result", extras);
        reporter.setParamsProvider(new TrackingAdListener.ParamsProvider() {
            @Override
            public Map<String, Object> getParams() {
                return provided;
            }
        });
        Ad ad = new Ad();
        reporter.onClick(ad);
        // The copy keeps the extras and the provider, since b=3 still appears; with a null ad the
        // name has no type segment, and code, msg and the AdError's message are added as params.
        reporter.copy().onError(null, 7, "no fill", new AdError(1, "sdk says no"));
        reporter.onImpression(ad);
        assertEquals("result_native_click {a=1, b=3}", sent.get(0));
        assertEquals("result_error {a=1, b=3, code=7, err=sdk says no, msg=no fill}", sent.get(1));
        assertEquals("result_native_impression {a=1, b=3}", sent.get(2));
        // The params of the last impression stay readable through a static getter after the call
        // returns.
        assertEquals(3, AdEventReporter.getLastImpressionParams().get("b"));
    }

    @Test
    public void timeoutReportsErrorUnlessARequestCancelsIt() {
        final List<String> errors = new ArrayList<>();
        AdListener<Ad> listener = new AdListener<Ad>() {
            @Override
            public void onError(Ad ad, int code, String msg, Object err) {
                errors.add(code + " " + msg);
            }
        };
        TimeoutAdListener<Ad> timeout = new TimeoutAdListener<>();
        // Armed for 1000 ms: after 999 ms of looper time nothing fires, and one more millisecond
        // delivers onError with code 3 and message timeout.
        timeout.armTimeout(new Ad(), 1000, listener, null);
        timeout.startTimeout();
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertTrue(errors.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("[3 timeout]", errors.toString());

        // Restarting and then calling onRequest cancels the pending timeout, so 2000 ms later the
        // list still holds only the first error.
        timeout.startTimeout();
        timeout.onRequest(null);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, errors.size());
    }

    @Test
    public void queueKeepsLongestLivedFirstAndDropsExpired() {
        final List<BaseAd> expired = new ArrayList<>();
        KeyedAdQueue<String> queue = new KeyedAdQueue<>();
        queue.setListener(new KeyedAdQueue.QueueListener<String>() {
            public void onAdded(String key, BaseAd ad, long expiresAtMillis) { }
            public void onRemoved(String key, BaseAd ad) { }
            public void onCleared(String key, BaseAd ad) { }
            public void onExpired(String key, BaseAd ad, long expiredAtMillis) { expired.add(ad); }
        });
        Ad shortLived = new Ad(), longLived = new Ad(), middle = new Ad(), dead = new Ad();
        // Lifetimes of 10, 60 and 30 seconds are added in that order, yet the 60-second ad comes
        // first, so the order is by lifetime, not by insertion.
        queue.addAd("k", shortLived, AdSource.REQUEST, 10000);
        queue.addAd("k", longLived, AdSource.PRELOAD, 60000);
        queue.addAd("k", middle, AdSource.REQUEST, 30000);
        // The same ad object is refused a second time even with a longer lifetime.
        assertFalse(queue.addAd("k", middle, AdSource.REQUEST, 90000));
        assertSame(longLived, queue.getFirst("k").ad);
        // A zero lifetime expires the ad at once: it is destroyed, reported through onExpired and
        // not counted, which leaves three entries.
        queue.addAd("k", dead, AdSource.REQUEST, 0);
        assertEquals(3, queue.countKey("k"));
        assertTrue(dead.destroyed);
        assertEquals(1, expired.size());
        assertSame(dead, expired.get(0));
    }

    @Test
    public void frequencyCapNeedsIntervalAndDailyRoom() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cap", Context.MODE_PRIVATE);
        // The interval is 60000 ms and the limit is 2 shows per day, stored under the names t and
        // c.
        FrequencyCap cap = new FrequencyCap(prefs, "t", 60000, "c", 2);
        long now = System.currentTimeMillis();
        assertTrue(cap.canShowNow());
        cap.recordShownAt(now);
        // The interval counts as elapsed only strictly after 60000 ms; exactly 60000 is not
        // enough.
        assertFalse(cap.isIntervalElapsed(now + 60000));
        assertTrue(cap.isIntervalElapsed(now + 60001));
        // One show at now still allows canShowAt(now); a second show at the same moment reaches
        // the daily limit of 2, and it turns false.
        assertTrue(cap.canShowAt(now));
        cap.recordShownAt(now);
        assertFalse(cap.canShowAt(now));
        // Two days later the count starts over, so one show there leaves a count of 1.
        long nextDay = now + 2 * 24L * 60 * 60 * 1000;
        assertTrue(cap.canShowAt(nextDay));
        cap.recordShownAt(nextDay);
        assertEquals(1, cap.getCount());
    }

    /**
     * A private final field, read by path to show that the accessor reaches fields without normal
     * access.
     */
    static class Holder {
        private final String name = "kept";
    }

    @Test
    public void pathReadsPrivateFinalFields() {
        assertEquals("kept", ObjectPathAccessor.getValueByPath(new Holder(), "name"));
    }
}
