package com.vellato;

import android.app.Activity;

/**
 * The home screen as its presenter sees it: the activity, its style and visibility, scans and the drawer.
 */
public interface HomeView {

    Activity getActivity();

    /** The style the home screen is shown in. */
    int getStyle();

    void onVisibilityChanged(boolean visible);

    void onStop();

    /** Starts a scan after delay milliseconds. */
    void startScan(long delay);

    /** Whether the screen can show something now (started and not finishing). */
    boolean isAvailable();

    /** Rebuilds the drawer's entries. */
    default void refreshNavigation() {
    }

    default void onTick(long countDown) {
    }

    /** Closes the end drawer when endDrawer is true, the start drawer otherwise. */
    default void closeDrawer(boolean endDrawer) {
    }
}
