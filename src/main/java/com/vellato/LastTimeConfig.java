package com.vellato;

import app.core.base.AppContext;

/**
 * The update version the user was last sent to the market for ({@link AppConfig#setUpdateVersion}).
 */
public class LastTimeConfig {

    private static LastTimeConfig instance;

    public static synchronized LastTimeConfig getInstance() {
        if (instance == null) {
            instance = new LastTimeConfig();
        }
        return instance;
    }

    public int getVersionCode() {
        return PrefsStore.getInt(AppContext.getContext(), AppConfig.UPDATE_VERSION, 0);
    }
}
