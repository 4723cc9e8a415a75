package com.vellato;

import app.core.base.AppContext;

/**
 * The stored count that decides whether the video page's exit dialog shows.
 */
public class ExitPrefs {

    public static final String KEY_SHOW_COUNT = "exit_dialog_show_count";

    public static int getShowCount() {
        return PrefsStore.getInt(AppContext.getContext(), KEY_SHOW_COUNT, 0);
    }
}
