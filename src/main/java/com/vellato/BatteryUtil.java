package com.vellato;

import android.content.Context;

import com.core.BatteryHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Battery use figures computed from the current level: the standby time the saver wins, and the minutes
 * left for calls, Wi-Fi and video.
 */
public class BatteryUtil {

    /** Minutes a full battery lasts for each use. */
    public static final int FULL_PHONE_MINUTES = 20 * 60;
    public static final int FULL_WIFI_MINUTES = 10 * 60;
    public static final int FULL_VIDEO_MINUTES = 8 * 60;

    /** Part of the standby time left that closing background apps wins. */
    public static final float SAVE_RATIO = 0.1f;

    private static float level(Context context) {
        return BatteryHelper.getInstance(context).getBatteryLevel();
    }

    /** Saved standby time as hours (index 0) and minutes (index 1). */
    public static List<Integer> getSaveTimes(Context context) {
        int minutes = (int) (BatteryHelper.getInstance(context).getRemainingMinutes() * SAVE_RATIO);
        return Arrays.asList(minutes / 60, minutes % 60);
    }

    /** Minutes of calls left. */
    public static int getPhoneTimeOn(Context context) {
        return (int) (level(context) * FULL_PHONE_MINUTES);
    }

    public static int getWifiTimeOn(Context context) {
        return (int) (level(context) * FULL_WIFI_MINUTES);
    }

    public static int getVideoTimeOn(Context context) {
        return (int) (level(context) * FULL_VIDEO_MINUTES);
    }
}
