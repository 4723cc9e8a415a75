/*
 * Holds ads grouped under keys, each with a source and an expiry time, and reports additions,
 * removals, clears and expiries to an optional QueueListener. Except for getKeys and clearKey,
 * every lookup or change first runs expireAll, which destroys and drops entries whose time has
 * passed. Each key's list is ordered by expiry with the latest first, so getFirst returns the
 * longest-lived ad. Ads are matched by reference, not by equals.
 */
package com.vellato;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyedAdQueue<Key> {

    public static class TrackedEntry {
        public final BaseAd ad;
        public final AdSource source;
        public final long addedAtMillis;
        public final long expiresAtMillis;
        public TrackedEntry(final BaseAd ad, final AdSource source, final long addedAt, final long expires) {
            this.ad = ad;
            this.source = source;
            this.addedAtMillis = addedAt;
            this.expiresAtMillis = expires;
        }
        /**
         * Inclusive: an entry counts as expired at exactly its expiry millisecond.
         */
        public boolean isExpired(final long now) {
            return now >= expiresAtMillis;
        }
    }

    private final Map<Key, List<TrackedEntry>> entriesByKey = new HashMap<Key, List<TrackedEntry>>();

    public static interface QueueListener<Key> {
        public void onAdded(final Key key, final BaseAd ad, final long expiresAtMillis);
        public void onRemoved(final Key key, final BaseAd ad);
        public void onCleared(final Key key, final BaseAd ad);
        public void onExpired(final Key key, final BaseAd ad, final long expiredAtMillis);
    }

    private QueueListener<Key> listener;

    /**
     * The index moves on only when an entry is kept, because remove shifts later entries down.
     * destroy runs before the listener call, so onExpired receives an ad that has already been
     * destroyed.
     */
    private static <Key> void expireEntries(final Key key, final List<TrackedEntry> entries, final long now, final QueueListener<Key> listener) {
        int i = 0;
        while (i < entries.size()) {
            TrackedEntry entry = entries.get(i);
            if (entry.isExpired(now)) {
                entry.ad.destroy();
                entries.remove(i);
                if (listener != null) listener.onExpired(key, entry.ad, entry.expiresAtMillis);
            } else {
                ++i;
            }
        }
    }

    /**
     * Peeks without removing the entry.
     */
    public TrackedEntry getFirst(final Key key) {
        expireAll();
        List<TrackedEntry> entries = entriesByKey.get(key);
        return entries != null && entries.size() > 0 ? entries.get(0) : null;
    }

    /**
     * This is the map's live key set. Keys whose lists have emptied through expiry or removal stay
     * in it, because only clearKey removes keys.
     */
    public Set<Key> getKeys() {
        return entriesByKey.keySet();
    }

    /**
     * The key is unmapped first. Then every ad is destroyed, then each one is reported through
     * onCleared, and finally the detached list is emptied. No expiry pass runs, so entries that
     * have already expired are reported as cleared.
     */
    public void clearKey(final Key key) {
        List<TrackedEntry> entries = entriesByKey.get(key);
        entriesByKey.remove(key);
        if (entries != null && entries.size() > 0) {
            for (TrackedEntry entry : entries) {
                entry.ad.destroy();
            }
            if (listener != null) {
                for (TrackedEntry entry : entries) {
                    listener.onCleared(key, entry.ad);
                }
            }
            entries.clear();
        }
    }

    public int countKey(Key key) {
        expireAll();
        List<TrackedEntry> entries = entriesByKey.get(key);
        return entries != null ? entries.size() : 0;
    }

    /**
     * Only the lists are changed while iterating the key set, never the map itself, so this
     * iteration is safe. One timestamp is used for all keys.
     */
    public void expireAll() {
        long now = System.currentTimeMillis();
        for (Key key : entriesByKey.keySet()) {
            List<TrackedEntry> entries = entriesByKey.get(key);
            if (entries != null && entries.size() > 0) {
                expireEntries(key, entries, now, listener);
            }
        }
    }

    /**
     * Matches by identity and removes every matching entry. Returns true if at least one was
     * removed. destroy() runs only when destroyAd is set.
     */
    private static boolean removeEntries(final List<TrackedEntry> entries, final BaseAd ad, final boolean destroyAd) {
        boolean removed = false;
        int oldSize = entries.size();
        int i = 0;
        while (i < entries.size()) {
            TrackedEntry entry = entries.get(i);
            if (entry.ad == ad) {
                if (destroyAd) entry.ad.destroy();
                entries.remove(i);
            } else {
                ++i;
            }
        }
        // Removal is inferred from the drop in size, so several matches still give a single true.
        if (oldSize > entries.size()) removed = true;
        return removed;
    }

    /**
     * onRemoved fires at most once per key however many entries matched, and an ad stored under
     * several keys is taken out of each of them.
     */
    public void removeAd(final BaseAd ad, final boolean destroyAd) {
        expireAll();
        for (Key key : entriesByKey.keySet()) {
            List<TrackedEntry> entries = entriesByKey.get(key);
            if (entries != null && entries.size() > 0) {
                boolean removed = removeEntries(entries, ad, destroyAd);
                if (listener != null && removed) listener.onRemoved(key, ad);
            }
        }
    }

    public void setListener(final QueueListener<Key> listener) {
        this.listener = listener;
    }

    /**
     * Null lists and null entries are skipped rather than treated as errors.
     */
    public boolean containsAd(final BaseAd ad) {
        expireAll();
        for (List<TrackedEntry> entries : entriesByKey.values()) {
            if (entries == null) continue;
            for (TrackedEntry entry : entries) {
                if (entry != null) {
                    if (entry.ad == ad) return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false, without notifying, when the same ad is already under this key; the same ad
     * may still be added under other keys. A zero or negative ttl is accepted and is dropped on
     * the next call. A ttl large enough to overflow now + ttl wraps to a negative expiry and
     * expires at once.
     */
    public boolean addAd(final Key key, final BaseAd ad, final AdSource source, final long ttlMillis) {
        final long now = System.currentTimeMillis();
        final long expiresAt = now + ttlMillis;
        expireAll();
        List<TrackedEntry> entries = entriesByKey.get(key);
        if (entries == null) {
            entries = new ArrayList<TrackedEntry>();
            entriesByKey.put(key, entries);
        }
        for (TrackedEntry entry : entries) {
            if (entry.ad == ad) return false; // already there
        }
        TrackedEntry entry = new TrackedEntry(ad, source, now, expiresAt);
        // insert by expire time (latest expiry first)
        int pos = 0;
        // Walks past entries that expire later; on a tie it stops, so the new entry goes ahead of
        // older entries with equal expiry. Example: expiries [900,500] plus a new 500 stops at pos
        // 1, giving [900,500(new),500(old)].
        while (pos < entries.size() && entry.expiresAtMillis < entries.get(pos).expiresAtMillis) {
            ++pos;
        }
        entries.add(pos, entry);
        if (listener != null) listener.onAdded(key, ad, expiresAt);
        return true;
    }
}
