package com.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads the battery directly from the sticky {@code ACTION_BATTERY_CHANGED} broadcast and estimates the
 * time left from the current level.
 */
public class BatteryHelper {

    /** Minutes a full battery lasts in standby. */
    public static final int FULL_STANDBY_MINUTES = 24 * 60;

    private static BatteryHelper instance;
    private final Context context;

    private BatteryHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryHelper(context);
        }
        return instance;
    }

    /** The last battery broadcast, read without a receiver. */
    public BatteryInfo getBatteryStatus() {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return new BatteryInfo(intent);
    }

    /** The level as a fraction from 0 to 1. */
    public float getBatteryLevel() {
        BatteryInfo info = getBatteryStatus();
        return info.getScale() > 0 ? (float) info.getLevel() / info.getScale() : 0f;
    }

    /** Standby minutes left at the current level. */
    public int getRemainingMinutes() {
        return (int) (getBatteryLevel() * FULL_STANDBY_MINUTES);
    }

    /**
     * Hours and minutes as "HHhMMm": two digits, a one-character unit, two digits, then the rest,
     * the shape HomeActivity splits.
     */
    public String formatTime(List<Integer> time) {
        return String.format(Locale.US, "%02dh%02dm", time.get(0), time.get(1));
    }

    public String getRemainingTimeText() {
        int minutes = getRemainingMinutes();
        return formatTime(Arrays.asList(minutes / 60, minutes % 60));
    }
}
