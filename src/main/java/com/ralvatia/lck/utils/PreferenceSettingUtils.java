package com.ralvatia.lck.utils;

import android.content.Context;

import com.vellato.AppEnvironment;
import com.vellato.PrefsStore;

/**
 * The lock service's stored state: the last package seen on top, the current top view tag, the
 * Wi-Fi and Bluetooth toggles the top view sets, the Wi-Fi state and the timer delay.
 */
public class PreferenceSettingUtils {

    public static final String KEY_LAST_PACKAGE = "locker_last_package";
    public static final String KEY_TOP_VIEW_TAG = "locker_top_view_tag";
    public static final String KEY_WIFI_TOGGLED = "locker_wifi_toggled";
    public static final String KEY_BLUETOOTH_TOGGLED = "locker_bluetooth_toggled";
    public static final String KEY_WIFI_DISABLED = "locker_wifi_disabled";
    public static final String KEY_TIMER_DELAY = "locker_timer_delay";

    /** Ten minutes, the delay the service also uses on screen on and off. */
    public static final long DEFAULT_TIMER_DELAY = 10 * 60 * 1000;

    private static final PreferenceSettingUtils INSTANCE = new PreferenceSettingUtils();

    public static PreferenceSettingUtils getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppEnvironment.getInstance().getContext();
    }

    private String getString(String key) {
        String value = PrefsStore.getString(context(), key);
        return value == null ? "" : value;
    }

    public String getLastPackage() {
        return getString(KEY_LAST_PACKAGE);
    }

    public void setLastPackage(String pkg) {
        PrefsStore.putString(context(), KEY_LAST_PACKAGE, pkg);
    }

    /** What the top view is shown for: a tag or a package name; empty when none. */
    public String getTopViewTag() {
        return getString(KEY_TOP_VIEW_TAG);
    }

    public void setTopViewTag(String tag) {
        PrefsStore.putString(context(), KEY_TOP_VIEW_TAG, tag);
    }

    /** True when the user asked the Wi-Fi top view to turn Wi-Fi off. */
    public boolean isWifiToggled() {
        return PrefsStore.getBoolean(context(), KEY_WIFI_TOGGLED, false);
    }

    public void setWifiToggled(boolean toggled) {
        PrefsStore.putBoolean(context(), KEY_WIFI_TOGGLED, toggled);
    }

    public boolean isBluetoothToggled() {
        return PrefsStore.getBoolean(context(), KEY_BLUETOOTH_TOGGLED, false);
    }

    public void setBluetoothToggled(boolean toggled) {
        PrefsStore.putBoolean(context(), KEY_BLUETOOTH_TOGGLED, toggled);
    }

    public void setWifiDisabled(boolean disabled) {
        PrefsStore.putBoolean(context(), KEY_WIFI_DISABLED, disabled);
    }

    public long getTimerDelay() {
        return PrefsStore.getLong(context(), KEY_TIMER_DELAY, DEFAULT_TIMER_DELAY);
    }
}
