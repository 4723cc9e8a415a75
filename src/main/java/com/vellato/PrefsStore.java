/*
 * Static helpers over one private shared preferences file; every getter and setter goes through
 * get, and other classes build their settings on these calls with their own keys and defaults.
 */
package com.vellato;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one shared preferences file.
 */
public class PrefsStore {

    public static final String FILE_NAME = "app_prefs";

    /** The stored address of the backend (video feed, speed test, config), when one is set. */
    public static final String BACKEND_URL = "backend_url";

    /** The backend's address: the stored setting, else the bundled default. */
    public static String getBackendUrl(Context context) {
        String url = getString(context, BACKEND_URL);
        // A stored address overrides the bundled resource; only a missing key falls back to it.
        return url != null ? url : context.getString(com.boluge.fetak.yop.R.string.backend_url);
    }

    public static SharedPreferences get(Context context) {
        // MODE_PRIVATE keeps the file to this app; the system caches preferences per file name, so
        // calling this each time does not reread the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }

    /**
     * apply updates the in-memory values at once, so a following get sees them, and writes to disk
     * in the background.
     */
    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // null when the key is missing, which getBackendUrl and the lock list rely on.
        return get(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
