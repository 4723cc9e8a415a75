package com.vellato;

import com.core.CleanManager;

/**
 * Whether the booster (the junk clean flow) is due to run: it is until a clean ran in its window.
 */
public class BoostState {

    private static BoostState instance;

    public static synchronized BoostState getInstance() {
        if (instance == null) {
            instance = new BoostState();
        }
        return instance;
    }

    public boolean isBoosting() {
        return CleanManager.getInstance().needsScan();
    }
}
