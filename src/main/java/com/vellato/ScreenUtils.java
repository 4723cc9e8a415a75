/*
 * Reads the display metrics from the application-wide context that AppContext holds; getWidth
 * takes those metrics and returns their width in pixels.
 */
package com.vellato;

import android.util.DisplayMetrics;

import app.core.base.AppContext;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    public static DisplayMetrics getScreen() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int getWidth(DisplayMetrics screen) {
        return screen.widthPixels;
    }
}
