/*
 * Limits how often something may be shown by storing the last-shown time and a per-day count in
 * SharedPreferences. canShowNow requires both that more than intervalMillis has passed since the
 * last show and that fewer than maxCount shows happened on the current day. recordShown updates
 * both values, and day boundaries come from TimeUtils.isSameDay.
 */
package com.vellato;

import android.content.SharedPreferences;

public class FrequencyCap {
    final SharedPreferences prefs;

    final long intervalMillis;
    final String timeKey;
    final int maxCount;
    final String countKey;

    /**
     * countKey is not null-checked. recordInitialTime seeds the stored time only when it is
     * absent, so the first interval runs from first construction instead of from time 0.
     */
    public FrequencyCap(final SharedPreferences prefs, final String timeKey, final long intervalMillis, final String countKey, final int maxCount, boolean recordInitialTime) {
        if (prefs == null) throw new NullPointerException();
        if (timeKey == null) throw new NullPointerException();
        this.prefs = prefs;
        this.timeKey = timeKey;
        this.intervalMillis = intervalMillis;
        this.countKey = countKey;
        this.maxCount = maxCount;
        if (recordInitialTime && !prefs.contains(timeKey)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(timeKey, System.currentTimeMillis());
            editor.apply();
        }
    }

    public FrequencyCap(final SharedPreferences prefs, final String timeKey, final long intervalMillis, final String countKey, final int maxCount) {
        this(prefs, timeKey, intervalMillis, countKey, maxCount, false);
    }

    public boolean isIntervalElapsed(final long now) {
        long last = getLastShownTime();
        // Strictly greater: with interval 60000 and last 1000, now 61000 gives false and 61001
        // gives true. With no stored time, last is 0, so any realistic now passes.
        return now - last > intervalMillis;
    }

    public long getLastShownTime() {
        return prefs.getLong(timeKey, 0L);
    }

    public int getCount() {
        return prefs.getInt(countKey, 0);
    }

    public void recordShown() {
        long now = System.currentTimeMillis();
        recordShownAt(now);
    }

    /**
     * A show on a new day restarts the count at 1; a second show the same day turns count 1 into
     * 2. The new time is written in the same editor, so both values change together.
     */
    public void recordShownAt(final long now) {
        int count = getCount();
        long last = getLastShownTime();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(timeKey, now);
        if (TimeUtils.isSameDay(now, last)) {
            editor.putInt(countKey, count + 1);
        } else {
            editor.putInt(countKey, 1);
        }
        editor.apply();
    }

    public boolean canShowNow() {
        long now = System.currentTimeMillis();
        return isIntervalElapsed(now) && canShowAt(now);
    }

    /**
     * A count left from an earlier day counts as 0: with maxCount 3 and a stored count of 3 from
     * yesterday, a show is allowed today.
     */
    public boolean canShowAt(final long now) {
        int count = getCount();
        long last = getLastShownTime();
        if (!TimeUtils.isSameDay(now, last)) {
            count = 0;
        }
        return count < maxCount;
    }
}
