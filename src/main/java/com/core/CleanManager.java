package com.core;

/**
 * Whether the junk clean needs a new scan: it does until a clean has run in the last five minutes of
 * this process.
 */
public class CleanManager {

    public static final long CLEAN_WINDOW_MILLIS = 5 * 60 * 1000L;

    private static CleanManager instance;
    private long lastCleanMillis;

    public static synchronized CleanManager getInstance() {
        if (instance == null) {
            instance = new CleanManager();
        }
        return instance;
    }

    public boolean needsScan() {
        return lastCleanMillis == 0 || System.currentTimeMillis() - lastCleanMillis > CLEAN_WINDOW_MILLIS;
    }

    /** Called by the junk scan screen when it runs. */
    public void onCleaned() {
        lastCleanMillis = System.currentTimeMillis();
    }
}
