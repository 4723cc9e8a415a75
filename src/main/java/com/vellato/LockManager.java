package com.vellato;

import android.content.Context;
import android.text.TextUtils;

import com.ralvatia.lck.protocol.EnumType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app lock's settings and state: the lock and service switches (EnumType flag values), the
 * stored lock list, and the locked app now watched.
 */
public class LockManager {

    /** Lock switch, an EnumType.FlagConstants value; off until the user turns it on. */
    public static final String KEY_LOCK_ENABLED = "locker_lock_enabled";
    /** Service switch, an EnumType.FlagConstants value; on by default. */
    public static final String KEY_SERVICE_ENABLED = "locker_service_enabled";
    /** The locked packages, comma separated. */
    public static final String KEY_LOCK_LIST = "locker_lock_list";

    /** How often the check alarm looks at the app on top, in ms (the system may stretch it). */
    public static final long ALARM_INTERVAL = 2000;

    private static final LockManager INSTANCE = new LockManager();

    private String watchedPackage;

    public static LockManager getInstance() {
        return INSTANCE;
    }

    public static long getAlarmInterval() {
        return ALARM_INTERVAL;
    }

    private Context context() {
        return AppEnvironment.getInstance().getContext();
    }

    public boolean isLockEnabled() {
        return PrefsStore.getInt(context(), KEY_LOCK_ENABLED, EnumType.FlagConstants.MODE_OFF) == EnumType.FlagConstants.MODE_ON;
    }

    public boolean isServiceEnabled() {
        return PrefsStore.getInt(context(), KEY_SERVICE_ENABLED, EnumType.FlagConstants.MODE_ON) == EnumType.FlagConstants.MODE_ON;
    }

    /** The stored lock list; null when none was ever stored, empty when it was emptied. */
    public List<String> getLockList() {
        String stored = PrefsStore.getString(context(), KEY_LOCK_LIST);
        if (stored == null) {
            return null;
        }
        return TextUtils.isEmpty(stored) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(stored.split(",")));
    }

    public boolean isLocked(String pkg) {
        List<String> list = getLockList();
        return list != null && !TextUtils.isEmpty(pkg) && list.contains(pkg);
    }

    /** True while pkg is the locked app the user is in, from its entry until it is left. */
    public boolean isWatched(String pkg) {
        return !TextUtils.isEmpty(pkg) && pkg.equals(watchedPackage);
    }

    public String getWatchedPackage() {
        return watchedPackage;
    }

    /** Starts watching pkg; null ends the watch. */
    public void setWatchedPackage(String pkg) {
        watchedPackage = pkg;
    }

    /** The screen going off ends any watch. */
    public void onScreenOff() {
        watchedPackage = null;
    }
}
