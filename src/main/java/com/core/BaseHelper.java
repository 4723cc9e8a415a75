package com.core;

import com.vellato.HomeView;

/**
 * Holds the home screen for the presenter it is handed to.
 */
public class BaseHelper {

    private final HomeView host;

    public BaseHelper(HomeView host) {
        this.host = host;
    }

    public HomeView getHost() {
        return host;
    }
}
