package com.core;

import android.content.Context;

import com.vellato.PrefsStore;

/**
 * Stored state of the home prompt: whether it is switched on, whether it may still be shown (at most
 * {@link #MAX_SHOWS} times), and whether it was never shown or a day has passed since.
 */
public class PromptConfig {

    public static final String KEY_ENABLED = "prompt_enabled";
    public static final String KEY_SHOW_COUNT = "prompt_show_count";
    public static final String KEY_LAST_SHOWN = "prompt_last_shown";
    public static final int MAX_SHOWS = 3;
    public static final long INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    private static PromptConfig instance;
    private final Context context;

    private PromptConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PromptConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PromptConfig(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return PrefsStore.getBoolean(context, KEY_ENABLED, true);
    }

    public boolean isAllowed() {
        return PrefsStore.getInt(context, KEY_SHOW_COUNT, 0) < MAX_SHOWS;
    }

    public boolean isDue() {
        long last = PrefsStore.getLong(context, KEY_LAST_SHOWN, 0L);
        return last == 0L || System.currentTimeMillis() - last >= INTERVAL_MILLIS;
    }

    /** Records one showing: counts it and restarts the interval. */
    public void onShown() {
        PrefsStore.putInt(context, KEY_SHOW_COUNT, PrefsStore.getInt(context, KEY_SHOW_COUNT, 0) + 1);
        PrefsStore.putLong(context, KEY_LAST_SHOWN, System.currentTimeMillis());
    }
}
