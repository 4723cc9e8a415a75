package com.vellato;

import android.content.Context;

import app.core.base.AppContext;

/**
 * The app's stored settings and the last-run times of the timed screens, kept in {@link PrefsStore}.
 */
public class AppConfig {

    /** Last battery saver run: the home battery card and scan button, the sidebar and the pop read it. */
    public static class LastTimeKey {
        public static final String KEY = "last_time_battery";
        /** The home screen's name for the same stored time. */
        public static final String key = KEY;
    }

    /** Last CPU cool run. */
    public static class CpuCoolKey {
        public static final String KEY = "last_time_cpu_cool";
    }

    /** Last phone boost run. */
    public static class PhoneBoostKey {
        public static final String KEY = "last_time_phone_boost";
    }

    /** The home screen's name for the CPU cool time. */
    public static class CpuLastTimeKey {
        public static final String key = CpuCoolKey.KEY;
    }

    /** The home screen's name for the phone boost time. */
    public static class BoosterLastTimeKey {
        public static final String key = PhoneBoostKey.KEY;
    }

    public static final String SCAN_ENABLED = "scan_enabled";
    public static final String SCAN_DONE = "scan_done";

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private Context context() {
        return AppContext.getContext();
    }

    /** The time stored under key, or defValue when none was stored. */
    public long getTime(String key, long defValue) {
        return PrefsStore.getLong(context(), key, defValue);
    }

    /** The home screen reads the stored times under this name. */
    public long getLong(String key, long defValue) {
        return getTime(key, defValue);
    }

    public void setTime(String key, long time) {
        PrefsStore.putLong(context(), key, time);
    }

    /** Whether the automatic scan is switched on; on by default. */
    public boolean isScanEnabled() {
        return PrefsStore.getBoolean(context(), SCAN_ENABLED, true);
    }

    /** Whether a full scan has finished once. */
    public boolean isScanDone() {
        return PrefsStore.getBoolean(context(), SCAN_DONE, false);
    }

    public static final String APP_LOCK_TIP_TIME = "app_lock_tip_time";
    public static final String APP_LOCK_SHOWN = "app_lock_shown";
    /** The update version the user was last sent to the market for (LastTimeConfig reads it). */
    public static final String UPDATE_VERSION = "update_version";

    /** When the home app lock tip was last answered. */
    public long getLastTime() {
        return PrefsStore.getLong(context(), APP_LOCK_TIP_TIME, 0L);
    }

    public void setLastTime(long time) {
        PrefsStore.putLong(context(), APP_LOCK_TIP_TIME, time);
    }

    /** Whether the app lock was opened from its tip or the drawer. */
    public boolean isAppLockShown() {
        return PrefsStore.getBoolean(context(), APP_LOCK_SHOWN, false);
    }

    public void setAppLockShown(boolean shown) {
        PrefsStore.putBoolean(context(), APP_LOCK_SHOWN, shown);
    }

    public void setUpdateVersion(int version) {
        PrefsStore.putInt(context(), UPDATE_VERSION, version);
    }

    /** The day (yyyy-MM-dd) and count of the interval-limited ad's shows (AdFrequencyManager). */
    public static final String AD_SHOW_DATE = "ad_show_date";
    public static final String AD_SHOW_COUNT = "ad_show_count";

    public String getLastShowDate() {
        return PrefsStore.getString(context(), AD_SHOW_DATE);
    }

    public void setLastShowDate(String date) {
        PrefsStore.putString(context(), AD_SHOW_DATE, date);
    }

    public void resetShowCount() {
        PrefsStore.putInt(context(), AD_SHOW_COUNT, 0);
    }
}
