package com.core;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * One battery reading, taken from the extras of an {@code ACTION_BATTERY_CHANGED} intent. A null intent
 * reads as level 0 of 100.
 */
public class BatteryInfo {

    private final int level;
    private final int scale;
    private final int temperature;
    private final int status;
    private final int plugged;

    public BatteryInfo(Intent intent) {
        Intent in = intent != null ? intent : new Intent();
        level = in.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        scale = in.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        temperature = in.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        status = in.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        plugged = in.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public int getLevel() {
        return level;
    }

    public int getScale() {
        return scale;
    }

    /** In tenths of a degree Celsius. */
    public int getTemperature() {
        return temperature;
    }

    public int getStatus() {
        return status;
    }

    public int getPlugged() {
        return plugged;
    }
}
