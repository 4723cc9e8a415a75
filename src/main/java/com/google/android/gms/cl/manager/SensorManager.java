package com.google.android.gms.cl.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the CPU temperature from the device's thermal zones.
 */
public class SensorManager {

    public static final String THERMAL_DIR = "/sys/class/thermal";

    /** Degrees Celsius when no thermal zone can be read. */
    public static final int FALLBACK_TEMP = 40;

    /**
     * The first sensible reading of thermal_zoneN/temp in degrees Celsius (millidegree values are
     * divided by 1000), or {@link #FALLBACK_TEMP}.
     */
    public static int getCpuTemp() {
        File[] zones = new File(THERMAL_DIR).listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    long value = Long.parseLong(reader.readLine().trim());
                    if (value > 1000) {
                        value /= 1000;
                    }
                    if (value > 0 && value < 150) {
                        return (int) value;
                    }
                } catch (Exception e) {
                    // Unreadable zone: try the next.
                }
            }
        }
        return FALLBACK_TEMP;
    }
}
