package com.vellato;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core.base.AppContext;

/**
 * The offered app update (stored by {@link SettingsHelper}) and when its tip may show.
 */
public class BatterySettings {

    public static final String KEY_VERSION = "update_latest_version";
    public static final String KEY_TIP_ENABLED = "update_tip_enabled";
    public static final String KEY_TIP_TIME = "update_tip_time";
    /** The tip shows at most once a day. */
    public static final long TIP_INTERVAL = 24 * 60 * 60 * 1000L;

    private static final BatterySettings INSTANCE = new BatterySettings();

    /** The settings live in {@link PrefsStore}; every caller shares one instance. */
    public static BatterySettings getInstance(Context context) {
        return INSTANCE;
    }

    private Context context() {
        return AppContext.getContext();
    }

    /** The offered version code; 0 when none is known. */
    public int getVersion() {
        return PrefsStore.getInt(context(), KEY_VERSION, 0);
    }

    public int getLatestVersionCode() {
        return getVersion();
    }

    /** Whether the offered version is newer than the installed one. */
    public boolean hasUpdate() {
        try {
            return getVersion() > context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isUpdateAvailable() {
        return hasUpdate();
    }

    /** Whether the update tip is switched on. */
    public boolean isEnabled() {
        return PrefsStore.getBoolean(context(), KEY_TIP_ENABLED, true);
    }

    /** Whether a day has passed since the tip last showed. */
    public boolean canShow() {
        return System.currentTimeMillis() - PrefsStore.getLong(context(), KEY_TIP_TIME, 0L) > TIP_INTERVAL;
    }

    public void setShown() {
        PrefsStore.putLong(context(), KEY_TIP_TIME, System.currentTimeMillis());
    }

    public void save(int version, boolean tipEnabled) {
        PrefsStore.putInt(context(), KEY_VERSION, version);
        PrefsStore.putBoolean(context(), KEY_TIP_ENABLED, tipEnabled);
    }
}
