package com.core;

import android.content.Context;

import com.vellato.PrefsStore;

/**
 * The user's state for reporting: the scan setting and the permission, each 1 (on), 0 (off) or -1
 * (not known), saved together.
 */
public class UserStatus {

    public static final String KEY_CONFIG_STATE = "user_config_state";
    public static final String KEY_PERMISSION_STATE = "user_permission_state";

    private static int configState = -1;
    private static int permissionState = -1;

    public static void reset() {
        configState = -1;
        permissionState = -1;
    }

    public static void setConfigState(int state) {
        configState = state;
    }

    public static void setPermissionState(int state) {
        permissionState = state;
    }

    public static void save(Context context) {
        PrefsStore.putInt(context, KEY_CONFIG_STATE, configState);
        PrefsStore.putInt(context, KEY_PERMISSION_STATE, permissionState);
    }
}
