package com.vellato;

import app.core.base.AppContext;

/**
 * String values kept in the app's {@link PrefsStore}, keyed by {@link SpKeys.Keys}.
 */
public class SpConfig {

    private static final SpConfig instance = new SpConfig();

    public static SpConfig getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        PrefsStore.putString(AppContext.getContext(), key, value);
    }

    /** Stores "1" under key. */
    public void mark(String key) {
        put(key, "1");
    }
}
