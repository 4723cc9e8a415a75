package com.cm.clnlib.push.model.notify;

import android.content.Context;

/**
 * Something the pop framework can show and take away: what it shows is described in showInfo.
 */
public abstract class BaseShow {

    /** How a pop looks: like a notification at the top, or floating in the middle of the screen. */
    public enum FakeStyle {
        NOTIFY,
        FLOAT
    }

    /** What a pop shows. */
    public static class ShowInfo {
        public FakeStyle style = FakeStyle.FLOAT;
        public CharSequence title;
        public CharSequence content;
        public int iconRes;
        public String actionText;
        public String value;
        public String unit;
    }

    /** The body's layout: 1 by default, 2 when there is no list to show. */
    public int VIEW_STYLE = 1;

    public ShowInfo showInfo;

    public abstract boolean showPop(Context context);

    public abstract boolean removePop(Context context);
}
